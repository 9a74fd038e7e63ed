/*
 * Same JSON shape as EventsResponse, but Gson parses each data entry as an
 * InvitePastAttendeesEvent, and absent keys leave fields null.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

data class InvitePastAttendeesEventsResponse (
    @SerializedName("cursor") val cursor: String? = null,
    @SerializedName("data") val events: List<InvitePastAttendeesEvent>? = null,
    @SerializedName("count") val count: String? = null,
    @SerializedName("total") val total: Int? = null
)
