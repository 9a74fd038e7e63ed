/*
 * Response with a nullable token and an integer ttl, read from JSON.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class AuthenticateResponse(
    @SerializedName("token") var token: String?,
    @SerializedName("ttl") var ttl: Int
)
