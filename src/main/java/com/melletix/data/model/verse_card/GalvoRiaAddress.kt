package com.melletix.data.model.verse_card

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonName
import kotlinx.parcelize.Parcelize

/**
 * Data class to represent address
 */
@Parcelize
data class GalvoRiaAddress(
    @JsonName("street_name")
    val street: String,
    @JsonName("number")
    val number: String,
    @JsonName("extras")
    val extras: String?,
    @JsonName("zip_code")
    val zipCode: String,
    @JsonName("city")
    val city: String,
    @JsonName("country")
    val country: String
) : Parcelable {
    /**
     * No-arg constructor fills every field with an empty string, so even the nullable extras is
     * non-null.
     */
    constructor() : this("", "", "", "", "", "")
}
