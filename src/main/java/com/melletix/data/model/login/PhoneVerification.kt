/*
 * Gson model keyed by phone_number, country_code, language and android_sms_retriever_supported;
 * the three strings may be null, and the retriever flag is false unless set when built in Kotlin.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class PhoneVerification(
        @field:SerializedName("phone_number")
        var phoneNumber: String?,

        @field:SerializedName("country_code")
        var countryCode: String?,

        @field:SerializedName("language")
        var language: String?,

        @field:SerializedName("android_sms_retriever_supported")
        var smsRetrieverSupported: Boolean = false
)
