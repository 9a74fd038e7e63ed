/*
 * Gson request body carrying a referral code, which may be null, under "referral_code".
 */
package com.melletix.data.model.invite

import com.google.gson.annotations.SerializedName

data class ReferralCodeRequest(
    @field:SerializedName("referral_code")
    var code: String?
)
