package com.melletix.data.model.verse_card_mc

import java.io.Serializable

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both fields are non-null with no defaults, unlike the address fields.
 */
data class GalvoRiaPlasticOrderAmount(
    @JsonName("currency") val currencyCode: String,
    @JsonName("amount") val amount: Long
) : Serializable
