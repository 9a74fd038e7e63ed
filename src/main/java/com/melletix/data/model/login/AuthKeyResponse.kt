package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * authKeyId is nullable, so callers must handle a missing id.
 */
data class AuthKeyResponse(
    @c_2("id") var authKeyId: String?
)
