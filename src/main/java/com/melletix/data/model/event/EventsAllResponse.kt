/*
 * Holds upcoming and past event pages, each with its own cursor.
 */
package com.melletix.data.model.event

data class EventsAllResponse(
    val nextCursorUpcoming: String? = null,
    val nextCursorPast: String? = null,
    val eventsUpcoming: List<Event> = emptyList(),
    val eventsPast: List<Event> = emptyList(),
)
