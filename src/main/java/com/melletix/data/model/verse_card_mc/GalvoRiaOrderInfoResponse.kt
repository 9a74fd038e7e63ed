package com.melletix.data.model.verse_card_mc

import com.google.gson.annotations.SerializedName as c_2

/**
 * address is required; status and createdAt default to null when absent.
 */
data class GalvoRiaOrderInfoResponse(
    @c_2("address") val address: GalvoRiaOrderAddress,
    @c_2("status") val status: String? = null,
    @c_2("created_at") val createdAt: String? = null
)
