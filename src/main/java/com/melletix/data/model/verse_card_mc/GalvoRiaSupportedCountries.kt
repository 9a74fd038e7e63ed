package com.melletix.data.model.verse_card_mc

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Same "supported_countries" key as GalvoRiaPlasticSummaryResponse, but this carries only that
 * list.
 */
data class GalvoRiaSupportedCountries(
    @JsonName("supported_countries") val countries: List<String>
)
