package com.melletix.data.model.verse_card_mc

import com.melletix.data.model.balance.TxBalance

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The JSON key "available" is read into cardAvailable. Key and property names differ.
 */
data class GalvoRiaPlasticSummaryResponse(
    @JsonName("price") val price: TxBalance,
    @JsonName("available") val cardAvailable: Boolean,
    @JsonName("supported_countries") val supportedCountries: List<String>
)
