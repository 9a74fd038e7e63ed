package com.melletix.data.model.invite

import com.google.gson.annotations.SerializedName as c_2

/**
 * code is nullable and can be set after construction.
 */
data class ReferralCodeRequest(
    @field:c_2("referral_code")
    var code: String?
)
