/*
 * Sealed base giving each OCR issue a Gson-mapped type tag.
 */
package com.melletix.data.model.tier_limits

import com.google.gson.annotations.SerializedName

sealed class OcrIssues(@SerializedName("type") val type: String = "")
