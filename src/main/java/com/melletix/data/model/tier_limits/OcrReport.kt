/*
 * Gson-mapped result of reading a document: the extracted personal fields, whether the country is
 * frozen, any OCR issues, and a failed flag.
 */
package com.melletix.data.model.tier_limits

import com.google.gson.annotations.SerializedName

/**
 * A null birthDate gives a null result, while a birthDate of 1,000,000,000 seconds becomes
 * 1,000,000,000,000 milliseconds.
 */
data class OcrReport(
    @SerializedName("names")
    val firstName: String?,

    @SerializedName("surname")
    val lastName: String?,

    @SerializedName("date_of_birth")
    val birthDate: Long?,

    @SerializedName("address")
    val address: String?,

    @SerializedName("city")
    val addressCity: String?,

    @SerializedName("country")
    val country: String?,

    @SerializedName("freeze_country")
    val freezeCountry: Boolean,

    @SerializedName("issues")
    val issues: List<OcrIssues>,

    @SerializedName("failed")
    val failed: Boolean) {

    // birth date in seconds converted to milliseconds
    fun getUnixBirthDate() = birthDate?.times(1000)
}
