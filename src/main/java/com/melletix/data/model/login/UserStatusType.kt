/*
 * Enumerates the user statuses used during login.
 */
package com.melletix.data.model.login

enum class UserStatusType {
    UNKNOWN,
    NEW_USER,
    INVITED_USER,
    PENDING_IDV,
    PENDING_PROFILE,
    RETURNING_USER;

    companion object {
        /**
         * Matching ignores case, so "new_user" gives NEW_USER; any unmatched name gives UNKNOWN.
         */
        fun getByName(name: String) =
            values().find { it.name.equals(name, ignoreCase = true) } ?: UNKNOWN
    }
}
