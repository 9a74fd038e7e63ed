/*
 * Lists the card states and parses them case-insensitively from a name through fromName.
 */
package com.melletix.presentation.galvoria

enum class MasterCardState {

    UNDEFINED,

    UNAVAILABLE,

    READY_TO_ORDER,

    READY_TO_CREATE,

    CREATION_LIMIT_EXCEEDED,

    AVAILABLE,

    BLOCKED_BY_DEBT;

    companion object {
        /**
         * A null or unrecognised name falls back to UNAVAILABLE, not UNDEFINED.
         */
        fun fromName(name: String?): MasterCardState {
            return values().firstOrNull { it.name.equals(name, ignoreCase = true) }
                ?: UNAVAILABLE
        }
    }
}
