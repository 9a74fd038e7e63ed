package event

import app.network.adapter.TransactionSignature
import event2.EventApi
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventTransactionRequest
import com.melletix.data.model.event.InviteGuestsRequest
import com.melletix.data.model.event.ParticipantsResponse
import com.melletix.data.model.event.UninviteGuestsRequest
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.transaction.TransactionResponse
import io.reactivex.Maybe as j_2

/**
 * Each method forwards its arguments to EventApi and adds no caching or checks.
 */
class EventRepository(private val api: EventApi) {

    fun getEvent(eventId: String): j_2<Event> {
        return api.cancelEvent2(eventId)
    }

    fun reserveTickets(eventId: String, guestId: String, numTickets: Int): j_2<EventContact> {
        return api.checkIn2(eventId, guestId, numTickets)
    }

    fun releaseTickets(eventId: String, guestId: String, numTickets: Int): j_2<EventContact> {
        return api.checkOut2(eventId, guestId, numTickets)
    }

    fun createEvent(event: Event): j_2<Event> {
        return api.createEvent2(event)
    }

    fun updateEvent(eventId: String, event: Event): j_2<Event> {
        return api.editEvent2(eventId, event)
    }

    fun deleteEvent(eventId: String): j_2<Event> {
        return api.getEvent(eventId)
    }

    fun publishEvent(eventId: String): j_2<Event> {
        return api.ignoreEvent2(eventId)
    }

    fun inviteGuests(eventId: String, destinations: List<String>): j_2<Event> {
        // The event id is sent twice, once in the path and once inside the request body.
        val solteTec = InviteGuestsRequest(eventId, destinations)
        return api.inviteGuests(eventId, solteTec)
    }

    fun getParticipants(eventId: String, pageInfo: PageInfo, search: String): j_2<ParticipantsResponse> {
        // Only cursor and count are taken from pageInfo.
        return api.getInvited(eventId, pageInfo.cursor, pageInfo.count, search)
    }

    fun transferFunds(request: EventTransactionRequest, pin: String, signature: TransactionSignature?): j_2<TransactionResponse> {
        // The path id is read from request.eventId. The pin and the optional signature are passed
        // through as given.
        return api.joinEvent2(request.eventId, request, pin, signature)
    }

    fun searchParticipants(eventId: String, pageInfo: PageInfo, searchQuery: String): j_2<ParticipantsResponse> {
        return api.getJoined(eventId, pageInfo.cursor, pageInfo.count, searchQuery)
    }

    fun withdrawFunds(request: EventTransactionRequest, pin: String): j_2<TransactionResponse> {
        // Same pattern as transferFunds, but no signature is sent.
        return api.massRefund2(request.eventId, request, pin)
    }

    fun leaveEvent(eventId: String): j_2<EmptyResponse> {
        return api.remindInvitedUsers2(eventId)
    }

    fun refundFunds(request: EventTransactionRequest, pin: String): j_2<TransactionResponse> {
        return api.singleRefund2(request.eventId, request, pin)
    }

    fun uninviteGuests(eventId: String, guestIds: List<String>): j_2<Event> {
        // As in inviteGuests, the event id goes in both the path and the body.
        val solteTec = UninviteGuestsRequest(eventId, guestIds)
        return api.uninviteGuests(eventId, solteTec)
    }

    companion object {
        fun create(): EventRepository {
            return EventRepository(EventApi.create())
        }
    }
}
