/*
 * Gson body that starts email verification for one email under an auth key.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class VerifyEmailStartRequest(
    @SerializedName("auth_key_id")
    val authKeyId: String,
    @SerializedName("email")
    val email: String
)
