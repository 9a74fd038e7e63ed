package com.melletix.data.model.verse_card_mc

import com.google.gson.annotations.SerializedName

/**
 * Serialized under "address", with type GalvoRiaOrderAddress, not GalvoRiaPlasticOrderAddress.
 */
data class GalvoRiaPlasticOrderRequest(
    @SerializedName("address") val address: GalvoRiaOrderAddress
)
