package com.melletix.data.model.verse_card_mc

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Serialized under "address", with type GalvoRiaOrderAddress, not GalvoRiaPlasticOrderAddress.
 */
data class GalvoRiaPlasticOrderRequest(
    @JsonName("address") val address: GalvoRiaOrderAddress
)
