/*
 * Request body that carries a public key under the JSON name public_key.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class AuthKeyRequest(
    @SerializedName("public_key") var publicKey: String
)
