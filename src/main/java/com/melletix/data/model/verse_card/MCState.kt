/*
 * Card states, looked up by name ignoring case.
 */
package com.melletix.data.model.verse_card

enum class MCState {
    ACTIVE,
    BLOCKED,
    DELETED;

    companion object {
        fun getFromName(name: String?): MCState {
            // Null or unmatched names yield ACTIVE.
            return values().find { it.name.equals(name, ignoreCase = true) } ?: ACTIVE
        }
    }
}
