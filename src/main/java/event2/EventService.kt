/*
 * Wraps the EventApi2 endpoints for events, guests, validators, tickets and refunds in RxJava
 * Maybe results for callers. Every method follows one path: createService(apiClass) yields the
 * endpoint object, the request runs inside invokeApiCall with either defaultHeaders() or headers,
 * and map turns the raw result into the declared type. Most methods cast that result with as, so a
 * response of another type ends the Maybe with a ClassCastException error. The calls that return
 * EmptyResponse drop the response and emit a fresh EmptyResponse. The only state set here is the
 * pin and signature that buyTickets2 puts on the service before its call.
 */
package event2

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import app.network.adapter.TransactionSignature
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventGuestlistPDFRequest
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventSalesInfo
import com.melletix.data.model.event.EventSettings
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.EventVersionResponse
import com.melletix.data.model.event.EventsResponse
import com.melletix.data.model.event.InviteGuestsRequest
import com.melletix.data.model.event.InvitePastAttendeesEventsResponse
import com.melletix.data.model.event.InvitePastAttendeesFrom
import com.melletix.data.model.event.InviteValidators
import com.melletix.data.model.event.MyTickets
import com.melletix.data.model.event.ParticipantsResponse
import com.melletix.data.model.event.UninviteGuestsRequest
import com.melletix.data.model.event.ValidatorsResponse
import com.melletix.data.model.transaction.TransactionResponse
import io.reactivex.Maybe

class EventService : ApiService {

    /**
     * Private, so instances come only from the companion create().
     */
    private constructor(apiConfig: ApiConfig) : super(apiConfig)

    /**
     * createService reads this on every call, so every method targets the EventApi2 interface, and
     * changing this class changes the endpoints of all methods below.
     */
    override val apiClass: Class<EventApi2> get() {
        return EventApi2::class.java
    }


    /**
     * If invokeApiCall completes empty, map is skipped and the Maybe completes without an Event;
     * otherwise the result is cast to Event.
     */
    fun ignoreEvent3(eventId: String): Maybe<Event> =
        invokeApiCall { createService(apiClass).ignoreEvent(defaultHeaders(), eventId) }
            .map { response -> response as Event }

    /**
     * Wraps fromEventId in an InvitePastAttendeesFrom body. The response content is discarded and
     * replaced by a new EmptyResponse, so callers learn only success, empty or error.
     */
    fun inviteFrom2(
        destinationEventId: String,
        fromEventId: String
    ): Maybe<EmptyResponse> =
        invokeApiCall {
            createService(apiClass).inviteFromPastEvent(
                defaultHeaders(),
                destinationEventId,
                InvitePastAttendeesFrom(fromEventId)
            )
        }.map { EmptyResponse() }

    fun inviteValidators2(
        eventId: String,
        validatorsDestinations: InviteValidators
    ): Maybe<com.melletix.data.model.event.ValidatorsResponse> =
        invokeApiCall {
            createService(apiClass).addOrganizers(
                defaultHeaders(),
                eventId,
                validatorsDestinations
            )
        }.map { response -> response as com.melletix.data.model.event.ValidatorsResponse }

    /**
     * Paged lookup: startWith may be null and max is passed on unchecked, so zero or negative
     * values reach the request as given.
     */
    fun invited2(id: String, startWith: String?, max: Int, s: String): Maybe<ParticipantsResponse> =
        invokeApiCall {
            createService(apiClass).getInvitedGuests(
                defaultHeaders(),
                id, startWith, max, s, s
            )
        }.map { response -> response as ParticipantsResponse }

    /**
     * Takes the same arguments as invited2 and differs only in calling getTickets instead of
     * getInvitedGuests.
     */
    fun joined2(id: String, startWith: String?, max: Int, s: String): Maybe<ParticipantsResponse> =
        invokeApiCall {
            createService(apiClass).getTickets(
                defaultHeaders(),
                id, startWith, max, s, s
            )
        }.map { response -> response as ParticipantsResponse }

    /**
     * Refunds with defaultHeaders(), unlike singleRefund3 and buyTickets2, which send headers.
     */
    fun massRefund3(eventId: String, body: EventTransactionRequestV2): Maybe<TransactionResponse> =
        invokeApiCall { createService(apiClass).massRefund(defaultHeaders(), eventId, body) }
            .map { response -> response as TransactionResponse }

    /**
     * excludeEvent may be null and goes to getPastAttendeesEvents as is, together with the
     * startWith and max paging values.
     */
    fun myEvents2(
        excludeEvent: String?,
        startWith: String?,
        max: Int
    ): Maybe<InvitePastAttendeesEventsResponse> =
        invokeApiCall {
            createService(apiClass).getPastAttendeesEvents(
                defaultHeaders(),
                excludeEvent,
                startWith,
                max
            )
        }.map { response -> response as InvitePastAttendeesEventsResponse }

    /**
     * As in inviteFrom2, the reply is replaced by an EmptyResponse, so nothing from the server
     * body reaches the caller.
     */
    fun remindInvitedUsers3(eventId: String): Maybe<EmptyResponse> =
        invokeApiCall { createService(apiClass).sendReminders(defaultHeaders(), eventId) }
            .map { EmptyResponse() }

    /**
     * The map lambda ignores its argument, so any removeOrganizer result becomes a new
     * EmptyResponse. An error from the call still ends the Maybe with that error, because map does
     * not run on errors.
     */
    fun removeValidator2(eventId: String, destination: String): Maybe<EmptyResponse> =
        invokeApiCall {
            createService(apiClass).removeOrganizer(
                defaultHeaders(),
                eventId,
                destination
            )
        }.map {
            EmptyResponse()
        }

    fun salesInfo2(eventId: String): Maybe<EventSalesInfo> =
        invokeApiCall { createService(apiClass).getSalesInfo(defaultHeaders(), eventId) }
            .map { response -> response as EventSalesInfo }

    /**
     * The destination string is wrapped in an EventGuestlistPDFRequest body, and no format check
     * is made on it here.
     */
    fun sendGuestlistViaEmail(
        id: String,
        destination: String
    ): Maybe<EmptyResponse> =
        invokeApiCall {
            createService(apiClass).sendGuestlistPdf(
                defaultHeaders(),
                id, EventGuestlistPDFRequest(destination)
            )
        }.map { EmptyResponse() }

    /**
     * Takes no event id, so only defaultHeaders() go with the request.
     */
    fun settings2(): Maybe<EventSettings> =
        invokeApiCall { createService(apiClass).getEventSettings(defaultHeaders()) }
            .map { response -> response as EventSettings }

    fun singleRefund3(
        eventId: String,
        ticketId: String,
        body: EventTransactionRequestV2
    ): Maybe<TransactionResponse> =
        invokeApiCall {
            // Sends headers, the same property buyTickets2 fills through setPin and setSignature.
            // This method does not call either of those itself, so headers holds whatever the
            // service has at call time.
            createService(apiClass).refundTicket(
                headers,
                eventId,
                ticketId,
                body
            )
        }.map { response -> response as TransactionResponse }

    /**
     * Pin and signature are set on the service before the call is built, and the request then
     * sends headers instead of defaultHeaders(); keep that order so the call is made after
     * both are set.
     */
    fun buyTickets2(
        body: EventTransactionRequestV2,
        eventId: String,
        pin: String,
        signature: TransactionSignature?
    ): Maybe<TransactionResponse> {
        setPin(pin)
        // A null signature is passed to setSignature unchanged, and this method checks neither pin
        // nor signature.
        setSignature(signature)
        return invokeApiCall { createService(apiClass).buyTickets(headers, eventId, body) }
            .map { response -> response as TransactionResponse }
    }

    /**
     * Fetches the tickets for one event and casts the result to MyTickets.
     */
    fun tickets2(eventId: String): Maybe<MyTickets> =
        invokeApiCall { createService(apiClass).getMyTickets(defaultHeaders(), eventId) }
            .map { response -> response as MyTickets }

    fun cancelEvent3(eventId: String): Maybe<Event> =
        invokeApiCall { createService(apiClass).cancelEvent(defaultHeaders(), eventId) }
            .map { response -> response as Event }

    fun validators2(eventId: String): Maybe<ValidatorsResponse> =
        invokeApiCall { createService(apiClass).getOrganizers(defaultHeaders(), eventId) }
            .map { response -> response as ValidatorsResponse }

    /**
     * checkIn3 and checkOut3 take the same eventId and ticketId pair and both cast to
     * EventContact; they differ only in the endpoint they call.
     */
    fun checkIn3(eventId: String, ticketId: String): Maybe<EventContact> =
        invokeApiCall {
            createService(apiClass).checkInTicket(
                defaultHeaders(),
                eventId,
                ticketId
            )
        }.map { response -> response as EventContact }

    fun checkOut3(eventId: String, ticketId: String): Maybe<EventContact> =
        invokeApiCall {
            createService(apiClass).checkoutTicket(
                defaultHeaders(),
                eventId,
                ticketId
            )
        }.map { response -> response as EventContact }

    /**
     * createEvent3 and editEvent3 share EventRequest as the body. editEvent3 adds the eventId
     * argument and calls updateEvent instead.
     */
    fun createEvent3(body: EventRequest): Maybe<Event> =
        invokeApiCall { createService(apiClass).createEvent(defaultHeaders(), body) }
            .map { response -> response as Event }

    fun editEvent3(eventId: String, body: EventRequest): Maybe<Event> =
        invokeApiCall { createService(apiClass).updateEvent(defaultHeaders(), eventId, body) }
            .map { response -> response as Event }

    fun eventDetails2(eventId: String): Maybe<Event> =
        invokeApiCall { createService(apiClass).getEvent(defaultHeaders(), eventId) }
            .map { response -> response as Event }

    fun eventInvite2(eventId: String, destinations: InviteGuestsRequest): Maybe<Event> =
        invokeApiCall {
            createService(apiClass).inviteGuests(
                defaultHeaders(),
                eventId, destinations
            )
        }.map { response -> response as Event }

    fun eventUninvite2(eventId: String, destinations: UninviteGuestsRequest): Maybe<Event> =
        invokeApiCall {
            createService(apiClass).uninviteGuests(defaultHeaders(), eventId, destinations)
        }.map { response -> response as Event }

    /**
     * Unlike eventsPast2 and eventsUpcoming2, startWith is non-null here while s may be null. The
     * arguments reach searchEvents in the order startWith, s, max.
     */
    fun events2(startWith: String, s: String?, max: Int): Maybe<EventsResponse> =
        invokeApiCall {
            createService(apiClass).searchEvents(
                defaultHeaders(),
                startWith, s, max
            )
        }.map { response -> response as EventsResponse }

    fun eventsPast2(startWith: String?, max: Int): Maybe<EventsResponse> =
        invokeApiCall { createService(apiClass).getPastEvents(defaultHeaders(), startWith, max) }
            .map { response -> response as EventsResponse }

    fun eventsUpcoming2(startWith: String?, max: Int): Maybe<EventsResponse> =
        invokeApiCall { createService(apiClass).getUpcomingEvents(defaultHeaders(), startWith, max) }
            .map { response -> response as EventsResponse }

    /**
     * The result is cast to EventVersionResponse, and the Maybe completes empty whenever
     * invokeApiCall does.
     */
    fun getEventVersion2(eventId: String): Maybe<EventVersionResponse> =
        invokeApiCall { createService(apiClass).getEventVersion(defaultHeaders(), eventId) }
            .map { response -> response as EventVersionResponse }

    companion object {

        /**
         * Each call builds a new service with ApiConfig.create().
         */
        fun create(): EventService {
            // Nothing is cached in the companion, so each call returns a new EventService
            // instance.
            return EventService(ApiConfig.create())
        }

    }

}
