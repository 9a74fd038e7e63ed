/*
 * Wraps a nullable list of per-destination errors read from the "errors" key.
 */
package com.melletix.data.model.contacts

import com.google.gson.annotations.SerializedName

data class CheckUserPhoneResponse(
        @SerializedName("errors") val errors: List<CheckUserPhoneError>?
)
