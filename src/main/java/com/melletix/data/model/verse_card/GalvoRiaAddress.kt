/*
 * Postal address mapped from snake_case JSON keys by Gson and passed between Android components as
 * a Parcelable.
 */
package com.melletix.data.model.verse_card

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Data class to represent address
 */
@Parcelize
data class GalvoRiaAddress(
    @SerializedName("street_name")
    val street: String,
    @SerializedName("number")
    val number: String,
    @SerializedName("extras")
    val extras: String?,
    @SerializedName("zip_code")
    val zipCode: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("country")
    val country: String
) : Parcelable {
    /**
     * Gives a blank address: every field, extras included, is an empty string rather than null.
     */
    constructor() : this("", "", "", "", "", "")
}
