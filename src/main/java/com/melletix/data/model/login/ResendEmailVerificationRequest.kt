/*
 * Request body that Gson writes with the single key verification_id.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class ResendEmailVerificationRequest(
    @field:SerializedName("verification_id")
    val verificationId: String
)
