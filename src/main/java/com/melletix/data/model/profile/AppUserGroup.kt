/*
 * Converts stored group strings into enum constants and decides which groups are treated as
 * excluding referrals.
 */
package com.melletix.data.model.profile

enum class AppUserGroup(val value: String) {
    VERSE_STAFF("verse_staff"),
    VERSE_FRIENDS_FAMILY("verse_friends_family"),
    FULL_BRAND_AMBASSADOR("Full Brand Ambassador"),
    NO_REFERRALS("no_referrals"),
    REWARD_SPLIT("Reward_Split_000"),
    BUSINESS_ACCOUNT_INVITED("business_account_invited_0"),
    INVALID("");

    companion object {
        /**
         * Linear case-insensitive scan; null or unmatched input returns INVALID, e.g.
         * "VERSE_STAFF" gives VERSE_STAFF.
         */
        fun getFromString(name: String?): AppUserGroup {
            AppUserGroup.values().forEach {
                if (it.value.equals(name, ignoreCase = true)) {
                    return it
                }
            }
            return INVALID
        }

        /**
         * REWARD_SPLIT and BUSINESS_ACCOUNT_INVITED also count as no-referrals.
         */
        fun isNoReferrals(group: AppUserGroup): Boolean {
            return group == NO_REFERRALS || group == REWARD_SPLIT || group == BUSINESS_ACCOUNT_INVITED
        }
    }
}
