/*
 * Gson-mapped plastic card summary: its price as a TxBalance, whether the card is available, and
 * the supported countries as strings.
 */
package com.melletix.data.model.verse_card_mc

import com.melletix.data.model.balance.TxBalance

import com.google.gson.annotations.SerializedName

data class GalvoRiaPlasticSummaryResponse(
    @SerializedName("price") val price: TxBalance,
    @SerializedName("available") val cardAvailable: Boolean,
    @SerializedName("supported_countries") val supportedCountries: List<String>
)
