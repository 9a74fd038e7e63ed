package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both values are fixed at construction, so changing either takes a new request.
 */
class EventCheckInRequest(@c_2("id") val guestId: String,
                          @c_2("num_tickets") val numTickets: Int)
