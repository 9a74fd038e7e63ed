/*
 * Gson model of a verification reply; id has no SerializedName, so Gson matches it by its field
 * name, id.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class PhoneVerificationResponse(
        @field:SerializedName("phone_number")
        var phoneNumber: String?,

        @field:SerializedName("country_code")
        var countryCode: String?,

        var id: String?,

        @field:SerializedName("call_supported")
        var isCallSupported: Boolean
)
