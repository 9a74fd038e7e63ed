/*
 * Forwards event operations to the event API, one API call per method. Each result is unwrapped
 * with !!, so a null value makes map throw a NullPointerException and ends the Maybe in error.
 * Methods that take an EventTransactionRequest pass its eventId as a separate id argument. Paged
 * queries split PageInfo into a cursor and a count. Invite and uninvite build request bodies that
 * repeat the event id given in the call.
 */
package event

import app.network.adapter.TransactionSignature
import event2.EventRepository as EventApi
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventTransactionRequest
import com.melletix.data.model.event.InviteGuestsRequest
import com.melletix.data.model.event.ParticipantsResponse
import com.melletix.data.model.event.UninviteGuestsRequest
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.transaction.TransactionResponse
import io.reactivex.Maybe

class EventRepository(private val api: EventApi) {

    fun getEvent(eventId: String): Maybe<Event> {
        // This calls the API's cancelEvent with the id; here and in several methods below, the
        // public name and the API call differ.
        return api.cancelEvent(eventId).map { it!! }
    }

    fun reserveTickets(eventId: String, guestId: String, numTickets: Int): Maybe<EventContact> {
        return api.checkIn(eventId, guestId, numTickets).map { it!! }
    }

    fun releaseTickets(eventId: String, guestId: String, numTickets: Int): Maybe<EventContact> {
        return api.checkOut(eventId, guestId, numTickets).map { it!! }
    }

    fun createEvent(event: Event): Maybe<Event> {
        return api.createEvent(event).map { it!! }
    }

    fun updateEvent(eventId: String, event: Event): Maybe<Event> {
        return api.editEvent(eventId, event).map { it!! }
    }

    fun deleteEvent(eventId: String): Maybe<Event> {
        // deleteEvent calls the API's event method.
        return api.event(eventId).map { it!! }
    }

    fun publishEvent(eventId: String): Maybe<Event> {
        // publishEvent calls the API's ignoreEvent.
        return api.ignoreEvent(eventId).map { it!! }
    }

    fun inviteGuests(eventId: String, destinations: List<String>): Maybe<Event> {
        // The id goes both into the body and as the first call argument.
        val solteTec = InviteGuestsRequest(eventId, destinations)
        return api.eventInvite(eventId, solteTec).map { it!! }
    }

    fun getParticipants(eventId: String, pageInfo: PageInfo, search: String): Maybe<ParticipantsResponse> {
        // getParticipants reads from invited, while searchParticipants below reads from joined.
        return api.invited(eventId, pageInfo.cursor, pageInfo.count, search).map { it!! }
    }

    fun transferFunds(request: EventTransactionRequest, pin: String, signature: TransactionSignature?): Maybe<TransactionResponse> {
        // The signature is nullable and is forwarded to joinEvent unchanged.
        return api.joinEvent(request.eventId, request, pin, signature).map { it!! }
    }

    fun searchParticipants(eventId: String, pageInfo: PageInfo, searchQuery: String): Maybe<ParticipantsResponse> {
        return api.joined(eventId, pageInfo.cursor, pageInfo.count, searchQuery).map { it!! }
    }

    fun withdrawFunds(request: EventTransactionRequest, pin: String): Maybe<TransactionResponse> {
        // withdrawFunds uses massRefund and refundFunds uses singleRefund; neither passes a
        // signature.
        return api.massRefund(request.eventId, request, pin).map { it!! }
    }

    fun leaveEvent(eventId: String): Maybe<EmptyResponse> {
        // leaveEvent calls remindInvitedUsers and yields an EmptyResponse.
        return api.remindInvitedUsers(eventId).map { it!! }
    }

    fun refundFunds(request: EventTransactionRequest, pin: String): Maybe<TransactionResponse> {
        return api.singleRefund(request.eventId, request, pin).map { it!! }
    }

    fun uninviteGuests(eventId: String, guestIds: List<String>): Maybe<Event> {
        val solteTec = UninviteGuestsRequest(eventId, guestIds)
        return api.eventUninvite(eventId, solteTec).map { it!! }
    }

    companion object {
        fun create(): EventRepository {
            return EventRepository(EventApi.create())
        }
    }
}
