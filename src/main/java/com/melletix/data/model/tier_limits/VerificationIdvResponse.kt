package com.melletix.data.model.tier_limits

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only status is required; the other fields default to null, so a body that omits them still maps.
 */
data class VerificationIdvResponse(
    @c_2("status") val status: String,
    @c_2("fail_reason") val failReason: FailReasons? = null,
    @c_2("fail_reason_description") val failReasonDescription: String? = null,
    @c_2("fail_reason_instructions") val failReasonInstructions: String? = null,
    @c_2("result") val verificationResult: VerificationResult? = null,
)
