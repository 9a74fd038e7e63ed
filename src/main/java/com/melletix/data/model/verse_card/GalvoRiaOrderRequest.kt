package com.melletix.data.model.verse_card

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Property names differ from wire keys: lastName is sent as first_last_name. secondLastName and
 * employment default to null when omitted.
 */
@Parcelize
data class GalvoRiaOrderRequest(
    @field:JsonKey("card_type") val cardType: String,
    @field:JsonKey("first_name") var firstName: String,
    @field:JsonKey("first_last_name") var lastName: String,
    @field:JsonKey("second_last_name") var secondLastName: String? = null,
    @field:JsonKey("email") var email: String,
    @field:JsonKey("birthday") val birthday: String,
    @field:JsonKey("address") var address: GalvoRiaAddress,
    @field:JsonKey("document") var document: GalvoRiaDocument,
    @field:JsonKey("document_images") var documentImages: DocumentImages,
    @field:JsonKey("employment") var employment: String? = null
) : Parcelable
