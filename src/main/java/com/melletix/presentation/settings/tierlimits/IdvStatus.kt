/*
 * Parses an identity-check status name case-insensitively, so "pending" gives PENDING, and null or
 * unknown text gives NONE.
 */
package com.melletix.presentation.settings.tierlimits

enum class IdvStatus {
    NONE,
    PENDING,
    COMPLETED,
    FAILED;

    companion object {
        fun fromName(name: String?): IdvStatus {
            return IdvStatus.entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
                ?: NONE
        }
    }
}
