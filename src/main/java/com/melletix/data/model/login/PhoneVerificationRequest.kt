/*
 * Pairs a verification id with a pin, both nullable, under the Gson keys id and pin.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class PhoneVerificationRequest(
        @field:SerializedName("id")
        var id: String?,

        @field:SerializedName("pin")
        var pin: String?
)
