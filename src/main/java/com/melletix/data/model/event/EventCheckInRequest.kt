/*
 * Carries a guest id and ticket count, serialized under snake_case JSON keys.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

class EventCheckInRequest(@SerializedName("id") val guestId: String,
                          @SerializedName("num_tickets") val numTickets: Int)
