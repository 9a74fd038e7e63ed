/*
 * Gson maps an order reply: a required address plus optional status and creation-time strings.
 */
package com.melletix.data.model.verse_card_mc

import com.google.gson.annotations.SerializedName

data class GalvoRiaOrderInfoResponse(
    @SerializedName("address") val address: GalvoRiaOrderAddress,
    @SerializedName("status") val status: String? = null,
    @SerializedName("created_at") val createdAt: String? = null
)
