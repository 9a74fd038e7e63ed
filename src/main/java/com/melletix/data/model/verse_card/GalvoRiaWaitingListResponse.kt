package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName as c_2

/**
 * ranking is read from people_ahead_of_user: a count of people ahead.
 */
data class GalvoRiaWaitingListResponse(
    @field:c_2("is_ready_to_order_card") val readyToOrder: Boolean,
    @field:c_2("people_ahead_of_user") val ranking: Int,
    @field:c_2("inviting_link") val invitingLink: String
)
