/*
 * Carries the event, ticket id and contact that showJoinedOptions passes on together.
 */
package app.soltetec

import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact

data class EventJoinedOptionsParams(
    val event: Event,
    val ticketId: String,
    val contact: EventContact
)
