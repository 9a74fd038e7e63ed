package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so any of them can be left null.
 */
data class LoginRequest(
    @c_2("phone_token") var phoneToken: String?,
    @c_2("device") var device: String?,
    @c_2("referral_code") var referral: String?,
    @c_2("public_key") var publicKey: String?,
)
