/*
 * Lists the row kinds a referral list can hold.
 */
package com.melletix.presentation.invite.adapter

internal enum class ReferralAdapterViewType {
    HEADER_IN_PROGRESS,
    @Suppress("unused")
    AMBASSADOR,
    IN_PROGRESS,
    CLAIMABLE,
    HEADER_PENDING,
    PENDING,
    HEADER_COMPLETED,
    COMPLETED,
    REWARD,
    UNKNOWN;

    companion object {
        /**
         * Matches case-insensitively, so "pending" gives PENDING; null or unmatched names give
         * UNKNOWN.
         */
        fun fromName(name: String?) = values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: UNKNOWN
    }
}
