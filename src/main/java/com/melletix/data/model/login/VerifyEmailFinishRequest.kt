/*
 * Gson body that finishes email verification: the same verification_id key that
 * VerifyEmailStartResponse uses, plus auth key, OTP and passcode.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class VerifyEmailFinishRequest(
    @SerializedName("verification_id")
    val verificationId: String,
    @SerializedName("auth_key_id")
    val authKeyId: String,
    @SerializedName("otp")
    val otpCode: String,
    @SerializedName("passcode")
    val passcode: String
)
