package com.melletix.presentation.invite

/**
 * @brief Types of referrals
 */
enum class ReferralType {
    /**
     * Channels a referral can go through; the enum defines only these two.
     */
    SMS, WHATSAPP
}
