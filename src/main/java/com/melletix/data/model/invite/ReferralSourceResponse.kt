package com.melletix.data.model.invite

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every flag defaults to false unless a value is given.
 */
data class ReferralSourceResponse(

    @field:c_2("mgm_source")
    val referralSource: Boolean = false,

    @field:c_2("referral_expired")
    val isReferralPeriodExpired: Boolean = false,

    @field:c_2("referral_granted")
    val isReferralGranted: Boolean = false,

):Serializable
