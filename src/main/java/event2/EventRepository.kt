/*
 * Wraps the event endpoints of EventApi in methods that each return an RxJava Maybe of a typed
 * result. Every method passes a lambda to invokeApiCall that calls createService(apiClass) and
 * then one endpoint. It then casts the emitted value to the expected model in a private helper
 * inside map. Most calls send defaultHeaders(). Join and both refunds first call setPin on the
 * instance, and join also calls setSignature, and then send the headers property instead. Search
 * and check-in methods shape their arguments before the call.
 */
package event2

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventCheckInRequest
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventTransactionRequest
import com.melletix.data.model.event.InviteGuestsRequest
import com.melletix.data.model.event.ParticipantsResponse
import com.melletix.data.model.event.UninviteGuestsRequest
import com.melletix.data.model.transaction.TransactionResponse
import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import app.network.adapter.TransactionSignature
import io.reactivex.Maybe

/**
 * Built only through create(), each instance on a new ApiConfig.create().
 */
class EventRepository private constructor(config: ApiConfig) : ApiService(config) {
    /**
     * The companion is named, so both EventRepository.create() and
     * EventRepository.Factory.create() reach this factory.
     */
    companion object Factory {
        fun create(): EventRepository {
            return EventRepository(ApiConfig.create())
        }
    }

    /**
     * Every method here hands this class to createService, which ties the repository to EventApi.
     */
    override val apiClass: Class<EventApi>
        get() = EventApi::class.java

    /**
     * If the emitted value is not an Event, the cast in map throws, and RxJava delivers that
     * ClassCastException to the subscriber as an error.
     */
    fun createEvent(request: Event): Maybe<Event?> {
        return invokeApiCall { createService(apiClass).createEvent(defaultHeaders(), request) }
                .map { asCreatedEvent(it) }

    }

    /**
     * Fetches one event by id and casts it the same way as createEvent.
     */
    fun event(id: String): Maybe<Event?> {
        return invokeApiCall { createService(apiClass).getEvent(defaultHeaders(), id) }
                .map { asEventDetails(it) }
    }

    /**
     * Sends request as the event's new state and emits the Event the server returns.
     */
    fun editEvent(id: String, request: Event): Maybe<Event?> {
        return invokeApiCall { createService(apiClass).updateEvent(defaultHeaders(), id, request) }
                .map { asEditedEvent(it) }

    }

    fun ignoreEvent(id: String): Maybe<Event?> {
        return invokeApiCall { createService(apiClass).ignoreEvent(defaultHeaders(), id) }
                .map { asIgnoredEvent(it) }

    }

    fun cancelEvent(id: String): Maybe<Event?> {
        return invokeApiCall { createService(apiClass).cancelEvent(defaultHeaders(), id) }
                .map { asCancelledEvent(it) }

    }

    /**
     * The value emitted by the call is dropped; subscribers only learn that the call produced a
     * value.
     */
    fun remindInvitedUsers(eventId: String): Maybe<EmptyResponse?> {
        return invokeApiCall { createService(apiClass).sendReminders(defaultHeaders(), eventId) }
                .map { emptyResponse(it) }

    }

    fun eventInvite(id: String, request: InviteGuestsRequest): Maybe<Event?> {
        return invokeApiCall { createService(apiClass).inviteGuests(defaultHeaders(), id, request) }
                .map { asInvitedEvent(it) }

    }

    fun eventUninvite(id: String, request: UninviteGuestsRequest): Maybe<Event?> {
        return invokeApiCall { createService(apiClass).uninviteGuests(defaultHeaders(), id, request) }
                .map { asUninvitedEvent(it) }

    }

    /**
     * Nothing in this method clears the pin or signature after the call, so they stay set on this
     * instance.
     */
    fun joinEvent(id: String, request: EventTransactionRequest,
                  pin: String, signature: TransactionSignature?): Maybe<TransactionResponse?> {
        // Pin and signature are set on this instance before the call, and the call passes
        // `headers` rather than `defaultHeaders()`. Keep this order so the values are in place
        // before the request is built.
        this.setPin(pin)
        this.setSignature(signature)
        return invokeApiCall { createService(apiClass).joinEvent(headers, id, request) }
                .map { asJoinTransaction(it) }

    }

    fun singleRefund(id: String, request: EventTransactionRequest, pin: String):
            Maybe<TransactionResponse?> {
        // Only the pin is set here; unlike joinEvent, setSignature is not called.
        this.setPin(pin)
        return invokeApiCall { createService(apiClass).refund(headers, id, request) }
                .map { asSingleRefundTransaction(it) }

    }

    fun massRefund(id: String, request: EventTransactionRequest, pin: String):
            Maybe<TransactionResponse?> {
        // Same pin-then-headers order as singleRefund, but aimed at the mass_refund endpoint.
        this.setPin(pin)
        return invokeApiCall { createService(apiClass).massRefund(headers, id, request) }
                .map { asMassRefundTransaction(it) }

    }

    /**
     * A null cursor is left out of the query; count is sent as given.
     */
    fun invited(id: String, cursor: String?, count: Int, search: String):
            Maybe<ParticipantsResponse?> {
        return invokeApiCall {
            // The single search text is sent as both the name and the phone query value; for
            // example, a search of "ann" yields name=ann&phone=ann.
            createService(apiClass).getInvitedParticipants(defaultHeaders(), id, cursor,
                    count, search, search) }
                .map { asInvitedParticipants(it) }

    }

    fun joined(id: String, cursor: String?, count: Int, search: String):
            Maybe<ParticipantsResponse?> {
        return invokeApiCall {
            // Uses the same name-and-phone search as invited, against the joined list.
            createService(apiClass).getJoinedParticipants(defaultHeaders(), id, cursor,
                    count, search, search) }
                .map { asJoinedParticipants(it) }

    }

    fun checkIn(eventId: String, guestId: String, numTickets: Int): Maybe<EventContact?> {
        // For example, checkIn("e1", "g7", 2) posts EventCheckInRequest("g7", 2) to
        // v17/events/e1/checkin.
        val checkInRequest = EventCheckInRequest(guestId, numTickets)
        return invokeApiCall { createService(apiClass).checkIn(defaultHeaders(), eventId, checkInRequest) }
                .map { asCheckedInContact(it) }

    }

    fun checkOut(eventId: String, guestId: String, numTickets: Int): Maybe<EventContact?> {
        // Check-out reuses the check-in request type; only the endpoint differs.
        val checkOutRequest = EventCheckInRequest(guestId, numTickets)
        return invokeApiCall { createService(apiClass).checkOut(defaultHeaders(), eventId, checkOutRequest) }
                .map { asCheckedOutContact(it) }

    }

    //region private response methods
    private fun asCreatedEvent(it: Any) = it as Event

    /**
     * Each helper below is a runtime-checked `as` cast; `it` only mirrors the lambda's implicit
     * parameter name.
     */
    private fun asEventDetails(it: Any) = it as Event

    private fun asEditedEvent(it: Any) = it as Event

    private fun asIgnoredEvent(it: Any) = it as Event

    /**
     * The value is cast to TransactionResponse, the type that joinEvent declares as its result.
     */
    private fun asJoinTransaction(it: Any) = it as TransactionResponse

    private fun asSingleRefundTransaction(it: Any) = it as TransactionResponse

    private fun asMassRefundTransaction(it: Any) = it as TransactionResponse

    private fun asUninvitedEvent(it: Any) = it as Event

    private fun asInvitedEvent(it: Any) = it as Event

    private fun asCancelledEvent(it: Any) = it as Event

    // The reminders call carries no payload, so a fresh empty response is returned
    private fun emptyResponse(it: Any) = EmptyResponse()

    private fun asInvitedParticipants(it: Any) = it as ParticipantsResponse

    private fun asJoinedParticipants(it: Any) = it as ParticipantsResponse

    private fun asCheckedInContact(it: Any) = it as EventContact

    /**
     * As with every helper here, a failed cast throws inside map and reaches the subscriber as an
     * error.
     */
    private fun asCheckedOutContact(it: Any) = it as EventContact
    //endregion

}
