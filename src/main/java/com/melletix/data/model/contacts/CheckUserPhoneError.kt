package com.melletix.data.model.contacts

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Pairs a destination with a reason; either one may be null.
 */
data class CheckUserPhoneError(
        @JsonKey("destination") val destination: String?,
        @JsonKey("reason") val reason: String?
)
