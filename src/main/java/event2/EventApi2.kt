/*
 * Declares Retrofit endpoints for events and event settings under the v17 API, covering event
 * editing, guests, organizers, tickets and refunds. Every method takes the authorization headers
 * as a map that Retrofit copies onto the request, fills URL segments from @Path arguments and
 * query parameters from @Query arguments, and serializes any @Body with the configured converter.
 * Each returns a Maybe of the raw Response, so callers read the HTTP status and body themselves
 * rather than receiving only the decoded model.
 */
package event2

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

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit.create generates the implementations; the paths have no leading slash, so they are
 * resolved against the base URL, which Retrofit requires to end in a slash.
 */
interface EventApi2 {
    /*Events*/
    @POST("v17/events/v2")
    fun createEvent(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Body newEvent: EventRequest
    ): Maybe<Response<Event>>

    /**
     * Sends the same EventRequest body type as createEvent, but to the event's own path rather
     * than the collection path; the reply carries the resulting Event.
     */
    @POST("v17/events/v2/{event_id}")
    fun updateEvent(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path("event_id") eventId: String?,
            @Body editEvent: EventRequest
    ): Maybe<Response<Event>>

    @GET("v17/events/v2/{event_id}")
    fun getEvent(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                 @Path("event_id") eventId: String): Maybe<Response<Event>>


    /**
     * The reply is a ValidatorsResponse, the same type getOrganizers returns.
     */
    @POST("v17/events/v2/{event_id}/organizers")
    fun addOrganizers(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                      @Path("event_id") eventId: String,
                      @Body validatorsDestinations: InviteValidators): Maybe<Response<ValidatorsResponse>>


    @GET("v17/events/v2/{event_id}/organizers")
    fun getOrganizers(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                      @Path("event_id") eventId: String): Maybe<Response<ValidatorsResponse>>

    @DELETE("v17/events/v2/{event_id}/organizers/{destination}")
    fun removeOrganizer(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path("event_id") eventId: String,
            @Path("destination") destination: String
    ): Maybe<Response<EmptyResponse>>


    /**
     * A null cursor is left out of the URL, while count, name and phone are non-null and so are
     * always sent.
     */
    @GET("v17/events/v2/{event_id}/tickets")
    fun getTickets(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                   @Path("event_id") eventId: String,
                   @Query("cursor") cursor: String?,
                   @Query("count") count: Int,
                   @Query("name") name: String,
                   @Query("phone") phone: String): Maybe<Response<ParticipantsResponse>>

    /**
     * Takes the same paging and filter parameters as getTickets and returns the same
     * ParticipantsResponse type, read from the invited path instead.
     */
    @GET("v17/events/v2/{event_id}/invited")
    fun getInvitedGuests(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path("event_id") eventId: String,
            @Query("cursor") cursor: String?,
            @Query("count") count: Int,
            @Query("name") name: String,
            @Query("phone") phone: String
    ): Maybe<Response<ParticipantsResponse>>

    @POST("v17/events/v2/{event_id}/reminders")
    fun sendReminders(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                      @Path("event_id") eventId: String): Maybe<Response<EmptyResponse>>

    /**
     * Returns the resulting Event, the same type inviteGuests returns.
     */
    @POST("v17/events/v2/{event_id}/uninvite")
    fun uninviteGuests(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path("event_id") eventId: String,
            @Body request: UninviteGuestsRequest): Maybe<Response<Event>>


    /**
     * The cursor query value comes from the parameter named query; a null exclude_event_id or
     * cursor is dropped from the URL, and count is always sent.
     */
    @GET("v17/events/v2/my_events")
    fun getPastAttendeesEvents(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                               @Query("exclude_event_id") eventId: String?,
                               @Query("cursor") query: String?,
                               @Query("count") count: Int): Maybe<Response<InvitePastAttendeesEventsResponse>>


    /**
     * The chosen past event travels in the body as InvitePastAttendeesFrom; the reply body is
     * EmptyResponse.
     */
    @POST("v17/events/v2/{event_id}/invite_from")
    fun inviteFromPastEvent(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path("event_id") eventId: String,
            @Body pickedEvent: InvitePastAttendeesFrom): Maybe<Response<EmptyResponse>>


    @POST("v17/events/v2/{event_id}/invite")
    fun inviteGuests(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path("event_id") eventId: String,
            @Body request: InviteGuestsRequest): Maybe<Response<Event>>

    /**
     * Both ids go into the path; the body type is the same EventTransactionRequestV2 used by
     * massRefund and buyTickets, and the reply is a TransactionResponse.
     */
    @POST("v17/events/v2/{event_id}/tickets/{ticket_id}/refund")
    fun refundTicket(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                     @Path("event_id") eventId: String,
                     @Path("ticket_id") ticketId: String,
                     @Body request: EventTransactionRequestV2
    ): Maybe<Response<TransactionResponse>>

    /**
     * Unlike refundTicket, no ticket id is sent in the path.
     */
    @POST("v17/events/v2/{event_id}/mass_refund")
    fun massRefund(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                   @Path("event_id") eventId: String,
                   @Body request: EventTransactionRequestV2): Maybe<Response<TransactionResponse>>

    /**
     * The Kotlin parameter size is sent as the count query parameter.
     */
    @GET("v17/events/v2/upcoming")
    fun getUpcomingEvents(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Query("cursor") cursor: String?,
            @Query("count") size: Int): Maybe<Response<EventsResponse>>

    /**
     * Takes the same cursor paging as getUpcomingEvents and returns the same EventsResponse type.
     */
    @GET("v17/events/v2/past")
    fun getPastEvents(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Query("cursor") cursor: String?,
            @Query("count") size: Int): Maybe<Response<EventsResponse>>


    @POST("v17/events/v2/{event_id}/ignore")
    fun ignoreEvent(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path("event_id") eventId: String
    ): Maybe<Response<Event>>

    /**
     * The only endpoint outside the events/v2 path and the only one whose sole argument is the
     * header map.
     */
    @GET("v17/settings/events")
    fun getEventSettings(
            @retrofit2.http.HeaderMap authorization: Map<String, String>
    ): Maybe<Response<EventSettings>>

    @POST("v17/events/v2/{event_id}/cancel")
    fun cancelEvent(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path("event_id") eventId: String
    ): Maybe<Response<Event>>

    /**
     * A null key or cursor is omitted from the query string; size is sent as count.
     */
    @GET("v17/events/v2/search")
    fun searchEvents(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Query(value = "key") key: String?,
            @Query(value = "cursor") cursor: String?,
            @Query(value = "count") size: Int
    ): Maybe<Response<EventsResponse>>

    @GET("v17/events/v2/{event_id}/my_tickets")
    fun getMyTickets(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path(value = "event_id") eventId: String
    ): Maybe<Response<MyTickets>>

    /**
     * The request body is the same EventTransactionRequestV2 type used by refundTicket and
     * massRefund, and the reply is a TransactionResponse.
     */
    @POST("v17/events/v2/{event_id}/tickets/buy")
    fun buyTickets(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path(value = "event_id") eventId: String,
            @Body eventTransactionRequest: EventTransactionRequestV2
    ): Maybe<Response<TransactionResponse>>

    /**
     * Returns only an EventVersionResponse rather than the full Event that getEvent fetches.
     */
    @GET("v17/events/v2/{event_id}/version")
    fun getEventVersion(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path(value = "event_id") eventId: String
    ): Maybe<Response<EventVersionResponse>>


    @GET("v17/events/v2/{event_id}/sales_info")
    fun getSalesInfo(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path(value = "event_id") eventId: String
    ): Maybe<Response<EventSalesInfo>>


    /**
     * Posts an EventGuestlistPDFRequest body; the reply body is EmptyResponse.
     */
    @POST("v17/events/v2/{event_id}/guestlist")
    fun sendGuestlistPdf(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path(value = "event_id") eventId: String,
            @Body request: EventGuestlistPDFRequest
    ): Maybe<Response<EmptyResponse>>


    @POST("v17/events/v2/{event_id}/tickets/{ticket_id}/checkin")
    fun checkInTicket(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path(value = "event_id") eventId: String,
            @Path(value = "ticket_id") ticketId: String
    ): Maybe<Response<EventContact>>

    /**
     * Takes the same path parameters and returns the same EventContact type as checkInTicket, on
     * the checkout path.
     */
    @POST("v17/events/v2/{event_id}/tickets/{ticket_id}/checkout")
    fun checkoutTicket(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @Path(value = "event_id") eventId: String,
            @Path(value = "ticket_id") ticketId: String
    ): Maybe<Response<EventContact>>
}
