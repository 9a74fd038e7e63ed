/*
 * Response that carries the id of an auth key, read from JSON field id and nullable.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class AuthKeyResponse(
    @SerializedName("id") var authKeyId: String?
)
