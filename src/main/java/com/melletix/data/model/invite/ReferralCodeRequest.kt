package com.melletix.data.model.invite

import kc.c_2

/**
 * code is nullable and can be set after construction.
 */
data class ReferralCodeRequest(
    @field:c_2("referral_code")
    var code: String?
)
