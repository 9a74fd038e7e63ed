/*
 * Exposes event operations as RxJava Maybe streams by forwarding each call to EventService,
 * sometimes repackaging arguments into request objects or unpacking PageInfo into cursor and
 * count.
 */
package app.event.api

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventSalesInfo
import com.melletix.data.model.event.EventSettings
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.EventVersionResponse
import com.melletix.data.model.event.EventsResponse
import com.melletix.data.model.event.InviteGuestsRequest
import com.melletix.data.model.event.InvitePastAttendeesEventsResponse
import com.melletix.data.model.event.InviteValidators
import com.melletix.data.model.event.MyTickets
import com.melletix.data.model.event.ParticipantsResponse
import com.melletix.data.model.event.UninviteGuestsRequest
import com.melletix.data.model.event.ValidatorsResponse
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.transaction.TransactionResponse
import event2.EventService
import io.reactivex.Maybe
import app.network.adapter.TransactionSignature

/**
 * Thin pass-through over EventService: each method hands back the service's Maybe result unchanged,
 * with no caching or retries.
 */
class EventRepository(private val api: EventService) {

    /**
     * The event id goes to the service twice, as its own argument and inside the
     * UninviteGuestsRequest body.
     */
    fun uninviteGuests(eventId: String, guestIds: List<String>): Maybe<Event> =
            api.eventUninvite2(eventId, UninviteGuestsRequest(eventId, guestIds))

    fun getValidators(eventId: String): Maybe<ValidatorsResponse> = api.validators2(eventId)

    /**
     * Pin and optional signature are forwarded untouched alongside the transaction request.
     */
    fun buyTickets(eventTransaction: EventTransactionRequestV2, eventId: String, pin: String, signature: TransactionSignature?): Maybe<TransactionResponse> =
            api.buyTickets2(eventTransaction, eventId, pin, signature)

    /**
     * Only the event id is sent, to cancelEvent3.
     */
    fun cancelEvent(eventId: String): Maybe<Event> = api.cancelEvent3(eventId)

    /**
     * Backed by the service's checkIn3 call, while getTicketContact below uses checkOut3 with the
     * same arguments.
     */
    fun fetchTicketContact(eventId: String, ticketId: String): Maybe<EventContact> =
            api.checkIn3(eventId, ticketId)

    fun getTicketContact(eventId: String, ticketId: String): Maybe<EventContact> =
            api.checkOut3(eventId, ticketId)

    fun createEvent(event: EventRequest): Maybe<Event> = api.createEvent3(event)

    fun updateEvent(eventId: String, event: EventRequest): Maybe<Event> =
            api.editEvent3(eventId, event)

    /**
     * Forwards the id to the service's eventDetails2 call.
     */
    fun deleteEvent(eventId: String): Maybe<Event> = api.eventDetails2(eventId)

    /**
     * The cursor may be null and is passed through unchanged, as in the upcoming and past
     * variants.
     */
    fun fetchEvents(type: String, cursor: String?, pageSize: Int): Maybe<EventsResponse> =
            api.events2(type, cursor, pageSize)

    fun fetchUpcomingEvents(cursor: String?, count: Int): Maybe<EventsResponse> =
            api.eventsUpcoming2(cursor, count)

    fun fetchPastEvents(cursor: String?, count: Int): Maybe<EventsResponse> =
            api.eventsPast2(cursor, count)

    /**
     * Fetches the version from getEventVersion2; only the id is sent.
     */
    fun getEventVersion(eventId: String): Maybe<EventVersionResponse> =
            api.getEventVersion2(eventId)

    fun ignoreEvent(eventId: String): Maybe<Event> = api.ignoreEvent3(eventId)

    /**
     * The target event id is passed first and the source second to inviteFrom2.
     */
    fun transferGuests(toEventId: String, fromEventId: String): Maybe<EmptyResponse> =
            api.inviteFrom2(toEventId, fromEventId)

    /**
     * As with uninviteGuests, the event id is sent both directly and inside the request body.
     */
    fun inviteGuests(eventId: String, destinations: List<String>): Maybe<Event> =
            api.eventInvite2(eventId, InviteGuestsRequest(eventId, destinations))

    fun addValidators(eventId: String,
                         validatorsDestinations: InviteValidators): Maybe<ValidatorsResponse> =
            api.inviteValidators2(eventId, validatorsDestinations)

    /**
     * Cursor and count are pulled out of PageInfo; the search string is required and passed
     * verbatim.
     */
    fun getInvitedParticipants(eventId: String, pageInfo: PageInfo, search: String): Maybe<ParticipantsResponse> =
            api.invited2(eventId, pageInfo.cursor, pageInfo.count, search)

    fun getJoinedParticipants(eventId: String, pageInfo: PageInfo, searchQuery: String): Maybe<ParticipantsResponse> =
            api.joined2(eventId, pageInfo.cursor, pageInfo.count, searchQuery)

    /**
     * Takes the event id from the request itself and forwards both to massRefund3.
     */
    fun submitPaidTransaction(request: EventTransactionRequestV2): Maybe<TransactionResponse> =
            api.massRefund3(request.eventId, request)

    /**
     * eventId may be null and reaches myEvents2 unchanged.
     */
    fun getInvitePastAttendees(eventId: String?, cursor: String?, count: Int): Maybe<InvitePastAttendeesEventsResponse> =
            api.myEvents2(eventId, cursor, count)

    /**
     * Forwards the id to the service's remindInvitedUsers3 call.
     */
    fun cancelRegistration(eventId: String): Maybe<EmptyResponse> = api.remindInvitedUsers3(eventId)

    /**
     * Forwards the id and destination to removeValidator2.
     */
    fun transferEventTickets(eventId: String, destination: String): Maybe<EmptyResponse> =
            api.removeValidator2(eventId, destination)

    fun getEventSalesInfo(eventId: String): Maybe<EventSalesInfo> = api.salesInfo2(eventId)

    /**
     * Forwards the id and email to sendGuestlistViaEmail.
     */
    fun removeGuestByEmail(eventId: String, email: String): Maybe<EmptyResponse> =
            api.sendGuestlistViaEmail(eventId, email)

    /**
     * Takes no arguments, so settings are fetched without an event id.
     */
    fun getEventSettings(): Maybe<EventSettings> = api.settings2()

    // A request without an id is sent with an empty one.
    fun submitTransaction(request: EventTransactionRequestV2): Maybe<TransactionResponse> =
            api.singleRefund3(request.eventId, request.id ?: "", request)

    /**
     * Tickets are looked up per event id via tickets2.
     */
    fun getMyTickets(eventId: String): Maybe<MyTickets> = api.tickets2(eventId)

    companion object {

        // Builds a repository around the service returned by EventService.create().
        fun create(): EventRepository = EventRepository(EventService.create())
    }
}
