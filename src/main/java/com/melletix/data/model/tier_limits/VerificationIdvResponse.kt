/*
 * Gson maps an identity verification reply onto this class: a status string, an optional fail
 * reason with description and instructions, and an optional outcome.
 */
package com.melletix.data.model.tier_limits

import com.google.gson.annotations.SerializedName

data class VerificationIdvResponse(
    @SerializedName("status") val status: String,
    @SerializedName("fail_reason") val failReason: FailReasons? = null,
    @SerializedName("fail_reason_description") val failReasonDescription: String? = null,
    @SerializedName("fail_reason_instructions") val failReasonInstructions: String? = null,
    @SerializedName("result") val verificationResult: VerificationResult? = null,
)
