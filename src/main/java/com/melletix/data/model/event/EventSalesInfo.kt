/*
 * Holds an event's ticket sales totals and per-type breakdown.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson leaves
 * missing keys at these values.
 */
data class EventSalesInfo(
    @SerializedName("total_tickets_available") val totalTicketsAvailable: Int = 0,
    @SerializedName("total_tickets_sold") val totalTicketsSold: Int = 0,
    @SerializedName("price_asset") val priceAsset: String = "",
    @SerializedName("total_revenue") val totalRevenue: Long = 0,
    @SerializedName("ticket_types") val ticketTypes: List<EventTicketSalesInfo> = emptyList()
)
