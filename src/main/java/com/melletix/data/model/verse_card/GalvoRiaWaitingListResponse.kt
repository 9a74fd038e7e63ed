/*
 * Holds a waiting-list reply that Gson parses; ranking carries the people_ahead_of_user count.
 */
package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys through the SerializedName values, not the property names.
 */
data class GalvoRiaWaitingListResponse(
    @field:SerializedName("is_ready_to_order_card") val readyToOrder: Boolean,
    @field:SerializedName("people_ahead_of_user") val ranking: Int,
    @field:SerializedName("inviting_link") val invitingLink: String
)
