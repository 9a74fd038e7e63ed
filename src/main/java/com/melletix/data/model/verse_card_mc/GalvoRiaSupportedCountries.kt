package com.melletix.data.model.verse_card_mc

import com.google.gson.annotations.SerializedName

/**
 * Same "supported_countries" key as GalvoRiaPlasticSummaryResponse, but this carries only that
 * list.
 */
data class GalvoRiaSupportedCountries(
    @SerializedName("supported_countries") val countries: List<String>
)
