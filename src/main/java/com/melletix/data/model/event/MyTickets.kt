/*
 * Groups purchased tickets and ticket types from the JSON keys tickets and ticket_types, each
 * defaulting to empty.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

data class MyTickets(
    @SerializedName("tickets") val purchasedMyTickets: List<PurchasedMyTicket> = emptyList(),
    @SerializedName("ticket_types") val ticketTypes: List<TicketType> = emptyList()
)
