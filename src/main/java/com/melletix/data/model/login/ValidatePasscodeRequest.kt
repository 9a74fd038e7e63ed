/*
 * Gson request body holding one auth key id under auth_key_id.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class ValidatePasscodeRequest(
    @SerializedName("auth_key_id")
    val authKeyId: String
)
