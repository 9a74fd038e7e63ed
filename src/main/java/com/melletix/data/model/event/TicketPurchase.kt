package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName as c_2

/**
 * ticketTypeId may be null while quantity is always required.
 */
data class TicketPurchase(
    @c_2("type_id")
    val ticketTypeId: Int?,
    @c_2("quantity")
    val quantity: Int
)
