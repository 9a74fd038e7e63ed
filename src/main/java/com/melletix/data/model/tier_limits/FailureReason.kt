/*
 * OCR issue describing a failure, with an optional cause plus a description, instructions and a
 * status; its type tag comes from OcrIssueType.FAILURE_REASON.
 */
package com.melletix.data.model.tier_limits

import com.google.gson.annotations.SerializedName

data class FailureReason(
    @SerializedName("fail_reason")
    val failReason: FailReasons? = null,

    @SerializedName("fail_reason_description")
    val reasonDescription: String,

    @SerializedName("fail_reason_instructions")
    val reasonInstructions: String,

    @SerializedName("status")
    val status: String) : OcrIssues(OcrIssueType.FAILURE_REASON.value)
