/*
 * Carries sales figures for one ticket type of an event, parsed from snake_case JSON keys.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so through the generated no-argument constructor Gson leaves a
 * missing key as zero, empty or false; money amounts are Long, counts Int.
 */
data class EventTicketSalesInfo(
    @field:SerializedName("id")
    val id: String = "",

    @field:SerializedName("price_amount")
    val priceAmount: Long = 0L,

    @field:SerializedName("ticket_revenue")
    val ticketRevenue: Long = 0L,

    @field:SerializedName("tickets_sold")
    val ticketsSold: Int = 0,

    @field:SerializedName("tickets_checked_in")
    val ticketsCheckedIn: Int = 0,

    @field:SerializedName("name")
    val name: String = "",

    @field:SerializedName("accumulated_fee")
    val accumulatedFee: Long = 0L,

    @field:SerializedName("max_tickets_available")
    val maxTicketsAvailable: Int = 0,

    @field:SerializedName("price_asset")
    val priceAsset: String = "",

    @field:SerializedName("sold_out")
    val soldOut: Boolean = false
)
