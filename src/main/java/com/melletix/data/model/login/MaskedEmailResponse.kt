/*
 * Response holding the JSON email field as a nullable maskedEmail string.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class MaskedEmailResponse(
    @SerializedName("email")
    val maskedEmail: String?,
)
