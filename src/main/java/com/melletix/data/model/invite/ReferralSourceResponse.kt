/*
 * Holds three referral flags mapped by Gson from JSON keys, each defaulting to false, and is
 * Serializable for passing whole.
 */
package com.melletix.data.model.invite

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ReferralSourceResponse(

    @field:SerializedName("mgm_source")
    val referralSource: Boolean = false,

    @field:SerializedName("referral_expired")
    val isReferralPeriodExpired: Boolean = false,

    @field:SerializedName("referral_granted")
    val isReferralGranted: Boolean = false,

):Serializable
