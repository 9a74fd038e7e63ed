/*
 * Reset start reply, carrying a nullable verification id from "verification_id".
 */
package com.melletix.data.model.pin

import com.google.gson.annotations.SerializedName

data class ResetPinStartResponse(
    @SerializedName("verification_id")
    var verificationId: String?
)
