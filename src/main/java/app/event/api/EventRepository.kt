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
import io.reactivex.Maybe as j_2
import app.network.adapter.TransactionSignature

/**
 * Thin pass-through over EventService: each method hands back the service's j_2 result unchanged,
 * with no caching or retries.
 */
class EventRepository(private val api: EventService) {

    /**
     * The event id goes both to the path argument and into the request body, so the two always
     * match.
     */
    fun uninviteGuests(eventId: String, guestIds: List<String>): j_2<Event> =
            api.eventUninvite2(eventId, UninviteGuestsRequest(eventId, guestIds))

    fun getValidators(eventId: String): j_2<ValidatorsResponse> = api.validators2(eventId)

    /**
     * A null signature is passed through as is; the PIN and signature travel alongside the
     * transaction body.
     */
    fun buyTickets(eventTransaction: EventTransactionRequestV2, eventId: String, pin: String, signature: TransactionSignature?): j_2<TransactionResponse> =
            api.buyTickets2(eventTransaction, eventId, pin, signature)

    fun cancelEvent(eventId: String): j_2<Event> = api.cancelEvent3(eventId)

    fun fetchTicketContact(eventId: String, ticketId: String): j_2<EventContact> =
            api.checkIn3(eventId, ticketId)

    fun getTicketContact(eventId: String, ticketId: String): j_2<EventContact> =
            api.checkOut3(eventId, ticketId)

    fun createEvent(event: EventRequest): j_2<Event> = api.createEvent3(event)

    fun updateEvent(eventId: String, event: EventRequest): j_2<Event> =
            api.editEvent3(eventId, event)

    fun deleteEvent(eventId: String): j_2<Event> = api.eventDetails2(eventId)

    fun fetchEvents(type: String, cursor: String?, pageSize: Int): j_2<EventsResponse> =
            api.events2(type, cursor, pageSize)

    fun fetchUpcomingEvents(cursor: String?, count: Int): j_2<EventsResponse> =
            api.eventsUpcoming2(cursor, count)

    fun fetchPastEvents(cursor: String?, count: Int): j_2<EventsResponse> =
            api.eventsPast2(cursor, count)

    fun getEventVersion(eventId: String): j_2<EventVersionResponse> =
            api.getEventVersion2(eventId)

    fun ignoreEvent(eventId: String): j_2<Event> = api.ignoreEvent3(eventId)

    fun transferGuests(toEventId: String, fromEventId: String): j_2<EmptyResponse> =
            api.inviteFrom2(toEventId, fromEventId)

    /**
     * As with uninviting, the same event id is sent both as an argument and inside the request
     * body.
     */
    fun inviteGuests(eventId: String, destinations: List<String>): j_2<Event> =
            api.eventInvite2(eventId, InviteGuestsRequest(eventId, destinations))

    fun addValidators(eventId: String,
                         validatorsDestinations: InviteValidators): j_2<ValidatorsResponse> =
            api.inviteValidators2(eventId, validatorsDestinations)

    /**
     * PageInfo is split into its cursor and count for the service call; the search text is
     * forwarded unchanged.
     */
    fun getInvitedParticipants(eventId: String, pageInfo: PageInfo, search: String): j_2<ParticipantsResponse> =
            api.invited2(eventId, pageInfo.cursor, pageInfo.count, search)

    fun getJoinedParticipants(eventId: String, pageInfo: PageInfo, searchQuery: String): j_2<ParticipantsResponse> =
            api.joined2(eventId, pageInfo.cursor, pageInfo.count, searchQuery)

    /**
     * The event id is taken from the request itself, so it cannot differ from the one in the body.
     */
    fun submitPaidTransaction(request: EventTransactionRequestV2): j_2<TransactionResponse> =
            api.massRefund3(request.eventId, request)

    /**
     * Unlike the other calls, eventId is nullable here and is forwarded as given, null included.
     */
    fun getInvitePastAttendees(eventId: String?, cursor: String?, count: Int): j_2<InvitePastAttendeesEventsResponse> =
            api.myEvents2(eventId, cursor, count)

    fun cancelRegistration(eventId: String): j_2<EmptyResponse> = api.remindInvitedUsers3(eventId)

    fun transferEventTickets(eventId: String, destination: String): j_2<EmptyResponse> =
            api.removeValidator2(eventId, destination)

    fun getEventSalesInfo(eventId: String): j_2<EventSalesInfo> = api.salesInfo2(eventId)

    fun removeGuestByEmail(eventId: String, email: String): j_2<EmptyResponse> =
            api.sendGuestlistViaEmail(eventId, email)

    fun getEventSettings(): j_2<EventSettings> = api.settings2()

    // A request without an id is sent with an empty one.
    fun submitTransaction(request: EventTransactionRequestV2): j_2<TransactionResponse> =
            api.singleRefund3(request.eventId, request.id ?: "", request)

    fun getMyTickets(eventId: String): j_2<MyTickets> = api.tickets2(eventId)

    companion object {

        // Builds a repository over the service returned by EventService.factory().
        fun create(): EventRepository = EventRepository(EventService.create())
    }
}
