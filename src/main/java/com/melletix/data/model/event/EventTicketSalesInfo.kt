package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every field defaults to empty, zero or false. soldOut is stored on its own and is not computed
 * from ticketsSold and maxTicketsAvailable.
 */
data class EventTicketSalesInfo(
    @field:JsonField("id")
    val id: String = "",

    @field:JsonField("price_amount")
    val priceAmount: Long = 0L,

    @field:JsonField("ticket_revenue")
    val ticketRevenue: Long = 0L,

    @field:JsonField("tickets_sold")
    val ticketsSold: Int = 0,

    @field:JsonField("tickets_checked_in")
    val ticketsCheckedIn: Int = 0,

    @field:JsonField("name")
    val name: String = "",

    @field:JsonField("accumulated_fee")
    val accumulatedFee: Long = 0L,

    @field:JsonField("max_tickets_available")
    val maxTicketsAvailable: Int = 0,

    @field:JsonField("price_asset")
    val priceAsset: String = "",

    @field:JsonField("sold_out")
    val soldOut: Boolean = false
)
