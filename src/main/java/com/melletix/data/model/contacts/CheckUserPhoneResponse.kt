package com.melletix.data.model.contacts

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * errors may be null or empty, so callers should handle both.
 */
data class CheckUserPhoneResponse(
        @JsonKey("errors") val errors: List<CheckUserPhoneError>?
)
