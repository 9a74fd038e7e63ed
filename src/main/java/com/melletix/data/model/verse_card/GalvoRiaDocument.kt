package com.melletix.data.model.verse_card

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonName
import kotlinx.parcelize.Parcelize

/**
 * Data class to represent document
 */
@Parcelize
data class GalvoRiaDocument(
    @JsonName("type")
    val type: String,
    @JsonName("number")
    val number: String,
    @JsonName("country")
    val country: String,
    @JsonName("expiration_date")
    val expirationDate: String
) : Parcelable
