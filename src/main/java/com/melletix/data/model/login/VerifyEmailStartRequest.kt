package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are required and have no defaults, unlike the wallet requests.
 */
data class VerifyEmailStartRequest(
    @c_2("auth_key_id")
    val authKeyId: String,
    @c_2("email")
    val email: String
)
