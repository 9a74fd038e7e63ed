/*
 * Gson model of a phone entry; because every parameter has a default, a missing key leaves the
 * number and country code null and isUser false.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class Phone(
        @field:SerializedName("phone_number")
        var phoneNumber: String? = null,

        @field:SerializedName("country_code")
        var countryCode: String? = null,

        @field:SerializedName("user")
        var isUser: Boolean = false
)
