package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * The OTP and the passcode are sent together. The property otpCode is annotated with "otp", not
 * its own name.
 */
data class VerifyEmailFinishRequest(
    @c_2("verification_id")
    val verificationId: String,
    @c_2("auth_key_id")
    val authKeyId: String,
    @c_2("otp")
    val otpCode: String,
    @c_2("passcode")
    val passcode: String
)
