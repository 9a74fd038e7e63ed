package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * The property id carries verification_id, the same key as
 * VerifyEmailFinishRequest.verificationId.
 */
data class VerifyEmailStartResponse(
    @c_2("verification_id")
    val id: String
)
