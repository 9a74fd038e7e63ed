/*
 * Login request body with four nullable fields: phone token, device, referral code and public key.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("phone_token") var phoneToken: String?,
    @SerializedName("device") var device: String?,
    @SerializedName("referral_code") var referral: String?,
    @SerializedName("public_key") var publicKey: String?,
)
