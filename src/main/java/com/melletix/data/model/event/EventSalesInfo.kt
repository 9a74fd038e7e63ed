package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so EventSalesInfo() holds zero totals and no ticket types.
 */
data class EventSalesInfo(
    @c_2("total_tickets_available") val totalTicketsAvailable: Int = 0,
    @c_2("total_tickets_sold") val totalTicketsSold: Int = 0,
    @c_2("price_asset") val priceAsset: String = "",
    @c_2("total_revenue") val totalRevenue: Long = 0,
    @c_2("ticket_types") val ticketTypes: List<EventTicketSalesInfo> = emptyList()
)
