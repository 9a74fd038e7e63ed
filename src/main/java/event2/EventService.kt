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
     * Private, so instances come only from create().
     */
    private constructor(apiConfig: ApiConfig) : super(apiConfig)

    /**
     * Every call passes this class to createService2, so all requests here go through EventApi2.
     */
    override fun getApiType(): Class<EventApi2> {
        return EventApi2::class.java
    }


    /**
     * Each cast in map throws ClassCastException if the response has another type, and Maybe
     * reports that as onError. An empty upstream stays empty and skips map.
     */
    fun ignoreEvent3(eventId: String): Maybe<Event> =
        invokeApiCall2 { createService2(getApiType()).ignoreEvent(defaultHeaders(), eventId) }
            .map { response -> response as Event }

    /**
     * The response body is discarded: a success emits a fresh EmptyResponse, while errors and
     * empty completion pass through unchanged.
     */
    fun inviteFrom2(
        destinationEventId: String,
        fromEventId: String
    ): Maybe<EmptyResponse> =
        invokeApiCall2 {
            // fromEventId is wrapped in an InvitePastAttendeesFrom body, and the destination event
            // goes in its own argument.
            createService2(getApiType()).inviteFromPastEvent(
                defaultHeaders(),
                destinationEventId,
                InvitePastAttendeesFrom(fromEventId)
            )
        }.map { EmptyResponse() }

    fun inviteValidators2(
        eventId: String,
        validatorsDestinations: InviteValidators
    ): Maybe<com.melletix.data.model.event.ValidatorsResponse> =
        invokeApiCall2 {
            createService2(getApiType()).addOrganizers(
                defaultHeaders(),
                eventId,
                validatorsDestinations
            )
        }.map { response -> response as com.melletix.data.model.event.ValidatorsResponse }

    /**
     * The single value s is sent in two argument positions of getInvitedGuests; startWith may be
     * null.
     */
    fun invited2(id: String, startWith: String?, max: Int, s: String): Maybe<ParticipantsResponse> =
        invokeApiCall2 {
            createService2(getApiType()).getInvitedGuests(
                defaultHeaders(),
                id, startWith, max, s, s
            )
        }.map { response -> response as ParticipantsResponse }

    /**
     * Same shape as invited2: s fills two argument positions of getTickets.
     */
    fun joined2(id: String, startWith: String?, max: Int, s: String): Maybe<ParticipantsResponse> =
        invokeApiCall2 {
            createService2(getApiType()).getTickets(
                defaultHeaders(),
                id, startWith, max, s, s
            )
        }.map { response -> response as ParticipantsResponse }

    fun massRefund3(eventId: String, body: EventTransactionRequestV2): Maybe<TransactionResponse> =
        invokeApiCall2 { createService2(getApiType()).massRefund(defaultHeaders(), eventId, body) }
            .map { response -> response as TransactionResponse }

    /**
     * excludeEvent and startWith may be null and are passed through as given.
     */
    fun myEvents2(
        excludeEvent: String?,
        startWith: String?,
        max: Int
    ): Maybe<InvitePastAttendeesEventsResponse> =
        invokeApiCall2 {
            createService2(getApiType()).getPastAttendeesEvents(
                defaultHeaders(),
                excludeEvent,
                startWith,
                max
            )
        }.map { response -> response as InvitePastAttendeesEventsResponse }

    fun remindInvitedUsers3(eventId: String): Maybe<EmptyResponse> =
        invokeApiCall2 { createService2(getApiType()).sendReminders(defaultHeaders(), eventId) }
            .map { EmptyResponse() }

    fun removeValidator2(eventId: String, destination: String): Maybe<EmptyResponse> =
        invokeApiCall2 {
            createService2(getApiType()).removeOrganizer(
                defaultHeaders(),
                eventId,
                destination
            )
        }.map {
            EmptyResponse()
        }

    fun salesInfo2(eventId: String): Maybe<EventSalesInfo> =
        invokeApiCall2 { createService2(getApiType()).getSalesInfo(defaultHeaders(), eventId) }
            .map { response -> response as EventSalesInfo }

    /**
     * destination is wrapped in an EventGuestlistPDFRequest body; on success only a new
     * EmptyResponse is emitted.
     */
    fun sendGuestlistViaEmail(
        id: String,
        destination: String
    ): Maybe<EmptyResponse> =
        invokeApiCall2 {
            createService2(getApiType()).sendGuestlistPdf(
                defaultHeaders(),
                id, EventGuestlistPDFRequest(destination)
            )
        }.map { EmptyResponse() }

    fun settings2(): Maybe<EventSettings> =
        invokeApiCall2 { createService2(getApiType()).getEventSettings(defaultHeaders()) }
            .map { response -> response as EventSettings }

    /**
     * Sends getHeaders() like buyTickets2, but sets no pin or signature here.
     */
    fun singleRefund3(
        eventId: String,
        ticketId: String,
        body: EventTransactionRequestV2
    ): Maybe<TransactionResponse> =
        invokeApiCall2 {
            createService2(getApiType()).refundTicket(
                getHeaders(),
                eventId,
                ticketId,
                body
            )
        }.map { response -> response as TransactionResponse }

    /**
     * Pin and signature are set on the service before the call is built, and the request then
     * sends getHeaders() instead of defaultHeaders(); keep that order so the call is made after
     * both are set.
     */
    fun buyTickets2(
        body: EventTransactionRequestV2,
        eventId: String,
        pin: String,
        signature: TransactionSignature?
    ): Maybe<TransactionResponse> {
        setPin(pin)
        setSignature(signature)
        return invokeApiCall2 { createService2(getApiType()).buyTickets(getHeaders(), eventId, body) }
            .map { response -> response as TransactionResponse }
    }

    fun tickets2(eventId: String): Maybe<MyTickets> =
        invokeApiCall2 { createService2(getApiType()).getMyTickets(defaultHeaders(), eventId) }
            .map { response -> response as MyTickets }

    fun cancelEvent3(eventId: String): Maybe<Event> =
        invokeApiCall2 { createService2(getApiType()).cancelEvent(defaultHeaders(), eventId) }
            .map { response -> response as Event }

    fun validators2(eventId: String): Maybe<ValidatorsResponse> =
        invokeApiCall2 { createService2(getApiType()).getOrganizers(defaultHeaders(), eventId) }
            .map { response -> response as ValidatorsResponse }

    fun checkIn3(eventId: String, ticketId: String): Maybe<EventContact> =
        invokeApiCall2 {
            createService2(getApiType()).checkInTicket(
                defaultHeaders(),
                eventId,
                ticketId
            )
        }.map { response -> response as EventContact }

    fun checkOut3(eventId: String, ticketId: String): Maybe<EventContact> =
        invokeApiCall2 {
            createService2(getApiType()).checkoutTicket(
                defaultHeaders(),
                eventId,
                ticketId
            )
        }.map { response -> response as EventContact }

    fun createEvent3(body: EventRequest): Maybe<Event> =
        invokeApiCall2 { createService2(getApiType()).createEvent(defaultHeaders(), body) }
            .map { response -> response as Event }

    fun editEvent3(eventId: String, body: EventRequest): Maybe<Event> =
        invokeApiCall2 { createService2(getApiType()).updateEvent(defaultHeaders(), eventId, body) }
            .map { response -> response as Event }

    fun eventDetails2(eventId: String): Maybe<Event> =
        invokeApiCall2 { createService2(getApiType()).getEvent(defaultHeaders(), eventId) }
            .map { response -> response as Event }

    fun eventInvite2(eventId: String, destinations: InviteGuestsRequest): Maybe<Event> =
        invokeApiCall2 {
            createService2(getApiType()).inviteGuests(
                defaultHeaders(),
                eventId, destinations
            )
        }.map { response -> response as Event }

    fun eventUninvite2(eventId: String, destinations: UninviteGuestsRequest): Maybe<Event> =
        invokeApiCall2 {
            createService2(getApiType()).uninviteGuests(defaultHeaders(), eventId, destinations)
        }.map { response -> response as Event }

    /**
     * Unlike eventsPast2 and eventsUpcoming2, startWith must be non-null here, while s may be
     * null.
     */
    fun events2(startWith: String, s: String?, max: Int): Maybe<EventsResponse> =
        invokeApiCall2 {
            createService2(getApiType()).searchEvents(
                defaultHeaders(),
                startWith, s, max
            )
        }.map { response -> response as EventsResponse }

    fun eventsPast2(startWith: String?, max: Int): Maybe<EventsResponse> =
        invokeApiCall2 { createService2(getApiType()).getPastEvents(defaultHeaders(), startWith, max) }
            .map { response -> response as EventsResponse }

    fun eventsUpcoming2(startWith: String?, max: Int): Maybe<EventsResponse> =
        invokeApiCall2 { createService2(getApiType()).getUpcomingEvents(defaultHeaders(), startWith, max) }
            .map { response -> response as EventsResponse }

    fun getEventVersion2(eventId: String): Maybe<EventVersionResponse> =
        invokeApiCall2 { createService2(getApiType()).getEventVersion(defaultHeaders(), eventId) }
            .map { response -> response as EventVersionResponse }

    companion object {

        /**
         * Each call builds a new service with ApiConfig.default().
         */
        fun create(): EventService {
            return EventService(ApiConfig.default())
        }

    }

}
