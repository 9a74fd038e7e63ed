/*
 * Pairs an optional ticket type id with a quantity, keyed type_id and quantity in JSON.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

data class TicketPurchase(
    @SerializedName("type_id")
    val ticketTypeId: Int?,
    @SerializedName("quantity")
    val quantity: Int
)
