package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * Its only field is non-null, so a publicKey must always be supplied.
 */
data class AuthKeyRequest(
    @c_2("public_key") var publicKey: String
)
