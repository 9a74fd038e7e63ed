/*
 * Declares the Retrofit endpoints for events under the v17/events path. Every method takes a
 * header map from the caller and returns an RxJava Maybe of a Retrofit Response, so the caller
 * sees the status and the body together. Every call except createEvent puts the event id into the
 * event_id path segment. Only getEvent and the two participant lists use GET; every other call is
 * a POST, including update, ignore, cancel and the check-in pair.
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
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations; nothing here holds state between
 * calls.
 */
interface EventApi {

    /**
     * Posts a whole Event as the body with no id in the path and reads the created Event back.
     */
    @POST("v17/events")
    fun createEvent(@HeaderMap headers: Map<String, String>,
                    @Body request: Event): Maybe<Response<Event>>
    
    /**
     * Reads one event; the id string fills the event_id placeholder as given.
     */
    @GET("v17/events/{event_id}")
    fun getEvent(@HeaderMap headers: Map<String, String>,
                 @Path("event_id") id: String): Maybe<Response<Event>>

    /**
     * Update is a POST on the same path that getEvent reads with GET, so only the HTTP method
     * tells the two calls apart.
     */
    @POST("v17/events/{event_id}")
    fun updateEvent(@HeaderMap headers: Map<String, String>,
                    @Path("event_id") id: String,
                    @Body request: Event): Maybe<Response<Event>>

    /**
     * Ignore sends no body; the reply is read as the resulting Event.
     */
    @POST("v17/events/{event_id}/ignore")
    fun ignoreEvent(@HeaderMap headers: Map<String, String>,
                    @Path("event_id") id: String): Maybe<Response<Event>>

    /**
     * Cancel also sends no body and reads the resulting Event from the reply.
     */
    @POST("v17/events/{event_id}/cancel")
    fun cancelEvent(@HeaderMap headers: Map<String, String>,
                    @Path("event_id") id: String): Maybe<Response<Event>>

    /**
     * The reply is typed as EmptyResponse, so no body data from it is used.
     */
    @POST("v17/events/{event_id}/reminders")
    fun sendReminders(@HeaderMap headers: Map<String, String>,
                                @Path("event_id") id: String): Maybe<Response<EmptyResponse>>

    /**
     * The invite request is the body, and the reply is the updated Event.
     */
    @POST("v17/events/{event_id}/invite")
    fun inviteGuests(@HeaderMap headers: Map<String, String>,
                     @Path("event_id") id: String,
                     @Body request: InviteGuestsRequest): Maybe<Response<Event>>

    /**
     * Uninvite posts to its own path with its own request type rather than reusing the invite
     * body.
     */
    @POST("v17/events/{event_id}/uninvite")
    fun uninviteGuests(@HeaderMap headers: Map<String, String>,
                                @Path("event_id") id: String,
                                @Body request: UninviteGuestsRequest): Maybe<Response<Event>>

    /**
     * Retrofit leaves out a query value that is null, so a null cursor is simply absent from the
     * URL; count, name and phone are non-null and are always sent.
     */
    @GET("v17/events/{event_id}/invited")
    fun getInvitedParticipants(@HeaderMap headers: Map<String, String>,
                               @Path("event_id") id: String,
                               @Query("cursor") cursor: String?,
                               @Query("count") count: Int,
                               @Query("name") name: String,
                               @Query("phone") phone: String): Maybe<Response<ParticipantsResponse>>

    /**
     * Same query shape as getInvitedParticipants, read from the joined list of the event.
     */
    @GET("v17/events/{event_id}/joined")
    fun getJoinedParticipants(@HeaderMap headers: Map<String, String>,
                              @Path("event_id") id: String,
                              @Query("cursor") cursor: String?,
                              @Query("count") count: Int,
                              @Query("name") name: String,
                              @Query("phone") phone: String): Maybe<Response<ParticipantsResponse>>

    //region transaction related calls
    @POST("v17/events/{event_id}/join")
    fun joinEvent(@HeaderMap headers: Map<String, String>,
                  @Path("event_id") id: String,
                  @Body request: EventTransactionRequest): Maybe<Response<TransactionResponse>>

    /**
     * Join, refund and mass refund all send an EventTransactionRequest and read a
     * TransactionResponse.
     */
    @POST("v17/events/{event_id}/refund")
    fun refund(@HeaderMap headers: Map<String, String>,
               @Path("event_id") id: String,
               @Body request: EventTransactionRequest): Maybe<Response<TransactionResponse>>

    /**
     * Mass refund uses the same body type as a single refund; only the path selects which refund
     * is made.
     */
    @POST("v17/events/{event_id}/mass_refund")
    fun massRefund(@HeaderMap headers: Map<String, String>,
               @Path("event_id") id: String,
               @Body request: EventTransactionRequest): Maybe<Response<TransactionResponse>>
    //endregion

    @POST("v17/events/{event_id}/checkin")
    fun checkIn(@HeaderMap headers: Map<String, String>,
                @Path("event_id") id: String,
                @Body request: EventCheckInRequest): Maybe<Response<EventContact>>

    /**
     * Check-out takes the same EventCheckInRequest as check-in and returns the affected
     * EventContact.
     */
    @POST("v17/events/{event_id}/checkout")
    fun checkOut(@HeaderMap headers: Map<String, String>,
                @Path("event_id") id: String,
                @Body request: EventCheckInRequest): Maybe<Response<EventContact>>

}
