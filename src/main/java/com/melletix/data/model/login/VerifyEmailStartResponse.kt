/*
 * Gson response whose verification_id JSON field is exposed as id.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class VerifyEmailStartResponse(
    @SerializedName("verification_id")
    val id: String
)
