/*
 * Holds the applicant details sent to order a card. Gson writes each property under the snake_case
 * key in its annotation, so `lastName` goes out as "first_last_name". @Parcelize lets the whole
 * request pass between Android components.
 */
package com.melletix.data.model.verse_card

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

/**
 * Parcelize generates the parcel code, so the nested address, document and image types must
 * themselves be parcelable.
 */
@Parcelize
data class GalvoRiaOrderRequest(
    @field:SerializedName("card_type") val cardType: String,
    @field:SerializedName("first_name") var firstName: String,
    @field:SerializedName("first_last_name") var lastName: String,
    @field:SerializedName("second_last_name") var secondLastName: String? = null,
    @field:SerializedName("email") var email: String,
    @field:SerializedName("birthday") val birthday: String,
    @field:SerializedName("address") var address: GalvoRiaAddress,
    @field:SerializedName("document") var document: GalvoRiaDocument,
    @field:SerializedName("document_images") var documentImages: DocumentImages,
    @field:SerializedName("employment") var employment: String? = null
) : Parcelable
