/*
 * Mutable screen state for one event: event and contacts stay null until assigned, and
 * participants starts as an empty response rather than null.
 */
package app.tickets3

import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventState
import com.melletix.data.model.event.ParticipantsResponse

class EventViewState {
    var event: Event? = null
    var contacts: List<EventContact>? = null
    var participants: ParticipantsResponse = ParticipantsResponse()

    /**
     * Returns false when no event is set; otherwise the event's states are computed for the
     * current clock time on every call.
     */
    fun hasState(status: EventState): Boolean {
        return this.event?.getAllEventStates(System.currentTimeMillis())?.contains(status) ?: false
    }
}
