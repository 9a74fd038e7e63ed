/*
 * Holds event limits and fees parsed from JSON, binding each field to its snake_case key.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-argument constructor exists and Gson keeps defaults, such
 * as maxPrice 100000, for missing keys.
 */
data class EventSettings(
    @field:SerializedName("event_max_price")
    val maxPrice: Int = 100_000,

    @field:SerializedName("event_unlimited_fee_percentage")
    val unlimitedFeePercentage: Int = 2,

    @field:SerializedName("event_basic_max_ticket_types")
    val basicMaxTicketTypes: Int = 1,

    @field:SerializedName("event_basic_max_ticket_price")
    val basicMaxTicketPrice: Long = 1500L,

    @field:SerializedName("event_basic_max_tickets_available")
    val basicMaxTicketsAvailable: Int = 20,

    @field:SerializedName("event_minimum_fee")
    val eventMinimumFee: Int = 1,

    @field:SerializedName("event_creation_limits")
    val eventCreationLimits: EventCreationLimits? = null,

    @field:SerializedName("event_max_organizers")
    val maxOrganizers: Int = 30,
)
