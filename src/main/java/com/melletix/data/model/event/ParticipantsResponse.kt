/*
 * Gson maps the data key onto participants, next to a watching count and a cursor that default to
 * zero and null.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

data class ParticipantsResponse(
    @SerializedName("data") var participants: List<EventContact> = emptyList(),
    @SerializedName("num_watching") val numWatching: Int = 0,
    @SerializedName("cursor") val cursor: String? = null
)
