/*
 * Pairs each organic-box step with its lowercase action string.
 */
package com.melletix.presentation.home.tab.transactions

enum class OrganicBoxStep(val action: String) {
    DEPOSIT("deposit"),
    VERSE_CARD("galvoria"),
    TRANSFER("send"),
    REFERRAL("mgm"),
    GROUPS("groups")
}
