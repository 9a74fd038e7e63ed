package com.melletix.data.model.verse_card

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Data class to represent document
 */
@Parcelize
data class GalvoRiaDocument(
    @SerializedName("type")
    val type: String,
    @SerializedName("number")
    val number: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("expiration_date")
    val expirationDate: String
) : Parcelable
