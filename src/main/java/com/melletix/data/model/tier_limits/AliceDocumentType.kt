/*
 * Maps a name to a document type ignoring case, falling back to NATIONAL_ID when the name is null
 * or unmatched.
 */
package com.melletix.data.model.tier_limits

enum class AliceDocumentType {
    NATIONAL_ID, PASSPORT, RESIDENCE_PERMIT, DRIVERS_LICENSE;

    companion object {
        fun getFromName(name: String?): AliceDocumentType {
            return values().find { it.name.equals(name, ignoreCase = true) } ?: NATIONAL_ID
        }
    }
}
