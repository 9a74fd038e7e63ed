/*
 * Share origins, each paired with a lowercase action string.
 */
package com.melletix.presentation.invite.invite_friends

enum class ShareContext(val action: String) {
    REFERRAL("referral"), MGM_REWARD_GRANTED("mgm_reward_granted")
}
