/*
 * Gson fills these nullable fields from JSON, exposing the data key as events; count is a String,
 * while total is an Int.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

data class EventsResponse (
    @SerializedName("cursor") val cursor: String? = null,
    @SerializedName("data") val events: List<Event>? = null,
    @SerializedName("count") val count: String? = null,
    @SerializedName("total") val total: Int? = null
)
