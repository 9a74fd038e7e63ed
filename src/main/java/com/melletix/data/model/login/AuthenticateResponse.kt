package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * token may be null, but ttl is a plain Int with no null state.
 */
data class AuthenticateResponse(
    @c_2("token") var token: String?,
    @c_2("ttl") var ttl: Int
)
