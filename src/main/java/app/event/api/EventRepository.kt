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
    fun uninviteFromEvent(eventId: String, guestIds: List<String>): j_2<Event> =
            api.uninviteGuests(eventId, UninviteGuestsRequest(eventId, guestIds))

    fun invitedValidators(eventId: String): j_2<ValidatorsResponse> = api.validators(eventId)

    /**
     * A null signature is passed through as is; the PIN and signature travel alongside the
     * transaction body.
     */
    fun buyTickets(eventTransaction: EventTransactionRequestV2, eventId: String, pin: String, signature: TransactionSignature?): j_2<TransactionResponse> =
            api.requestPermissionComplete(eventTransaction, eventId, pin, signature)

    fun cancelEvent(eventId: String): j_2<Event> = api.cancelEvent(eventId)

    fun checkInForGuest(eventId: String, ticketId: String): j_2<EventContact> =
            api.checkIn(eventId, ticketId)

    fun checkOutForGuest(eventId: String, ticketId: String): j_2<EventContact> =
            api.checkOut(eventId, ticketId)

    fun createEvent(event: EventRequest): j_2<Event> = api.createEvent(event)

    fun editEvent(eventId: String, event: EventRequest): j_2<Event> =
            api.editEvent(eventId, event)

    fun eventDetail(eventId: String): j_2<Event> = api.eventDetails(eventId)

    fun events(key: String, cursor: String?, count: Int): j_2<EventsResponse> =
            api.events(key, cursor, count)

    fun eventDiscovery(cursor: String?, count: Int): j_2<EventsResponse> =
            api.eventDiscovery(cursor, count)

    fun eventFeed(cursor: String?, count: Int): j_2<EventsResponse> =
            api.eventFeed(cursor, count)

    fun eventSeries(eventId: String): j_2<EventVersionResponse> =
            api.seriesDisplay(eventId)

    fun followEvent(eventId: String): j_2<Event> = api.followEvent(eventId)

    fun followFrom(toEventId: String, fromEventId: String): j_2<EmptyResponse> =
            api.followFrom(toEventId, fromEventId)

    /**
     * As with uninviting, the same event id is sent both as an argument and inside the request
     * body.
     */
    fun inviteToEvent(eventId: String, destinations: List<String>): j_2<Event> =
            api.inviteToEvent(eventId, InviteGuestsRequest(eventId, destinations))

    fun inviteValidators(eventId: String,
                         validatorsDestinations: InviteValidators): j_2<ValidatorsResponse> =
            api.inviteValidators(eventId, validatorsDestinations)

    /**
     * PageInfo is split into its cursor and count for the service call; the search text is
     * forwarded unchanged.
     */
    fun invitedGuests(eventId: String, pageInfo: PageInfo, search: String): j_2<ParticipantsResponse> =
            api.guestsInfo(eventId, pageInfo.cursor, pageInfo.count, search)

    fun joinedGuests(eventId: String, pageInfo: PageInfo, searchQuery: String): j_2<ParticipantsResponse> =
            api.participants(eventId, pageInfo.cursor, pageInfo.count, searchQuery)

    /**
     * The event id is taken from the request itself, so it cannot differ from the one in the body.
     */
    fun massRefund(request: EventTransactionRequestV2): j_2<TransactionResponse> =
            api.massRefund(request.eventId, request)

    /**
     * Unlike the other calls, eventId is nullable here and is forwarded as given, null included.
     */
    fun myEvents(eventId: String?, cursor: String?, count: Int): j_2<InvitePastAttendeesEventsResponse> =
            api.myEvents(eventId, cursor, count)

    fun notifyInvites(eventId: String): j_2<EmptyResponse> = api.notifyInvites(eventId)

    fun removeValidator(eventId: String, destination: String): j_2<EmptyResponse> =
            api.removeValidator(eventId, destination)

    fun salesInfo(eventId: String): j_2<EventSalesInfo> = api.salesInfo(eventId)

    fun sendGuestlistViaEmail(eventId: String, email: String): j_2<EmptyResponse> =
            api.sendGuestlistViaEmail(eventId, email)

    fun settings(): j_2<EventSettings> = api.settings()

    // A request without an id is sent with an empty one.
    fun singleRefund(request: EventTransactionRequestV2): j_2<TransactionResponse> =
            api.singleRefund(request.eventId, request.id ?: "", request)

    fun tickets(eventId: String): j_2<MyTickets> = api.tickets(eventId)

    companion object {

        // Builds a repository over the service returned by EventService.factory().
        fun create(): EventRepository = EventRepository(EventService.create())
    }
}
