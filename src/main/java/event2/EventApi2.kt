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

import io.reactivex.Maybe as j_2

import retrofit2.Response as a0_2

import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2

/**
 * Every call takes the same authorization map as its first argument, so each caller has to supply
 * it.
 */
interface EventApi2 {
    /*Events*/
    @o_2("v17/events/v2")
    fun createEvent(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @a_2 newEvent: EventRequest
    ): j_2<a0_2<Event>>

    /**
     * Uses the same EventRequest body as createEvent; only the event id in the path separates an
     * edit from a new event.
     */
    @o_2("v17/events/v2/{event_id}")
    fun updateEvent(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2("event_id") eventId: String?,
            @a_2 editEvent: EventRequest
    ): j_2<a0_2<Event>>

    @f_2("v17/events/v2/{event_id}")
    fun getEvent(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                 @s_2("event_id") eventId: String): j_2<a0_2<Event>>


    /**
     * Organizers are added with an InviteValidators body and come back as ValidatorsResponse, the
     * same type getOrganizers returns.
     */
    @o_2("v17/events/v2/{event_id}/organizers")
    fun addOrganizers(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                      @s_2("event_id") eventId: String,
                      @a_2 validatorsDestinations: InviteValidators): j_2<a0_2<ValidatorsResponse>>


    @f_2("v17/events/v2/{event_id}/organizers")
    fun getOrganizers(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                      @s_2("event_id") eventId: String): j_2<a0_2<ValidatorsResponse>>

    /**
     * Removes one organizer per call, named by destination in the path.
     */
    @b_2("v17/events/v2/{event_id}/organizers/{destination}")
    fun removeOrganizer(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2("event_id") eventId: String,
            @s_2("destination") destination: String
    ): j_2<a0_2<EmptyResponse>>


    /**
     * getTickets and getInvitedGuests send identical cursor, count, name and phone values and
     * return the same ParticipantsResponse; only the path differs.
     */
    @f_2("v17/events/v2/{event_id}/tickets")
    fun getTickets(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                   @s_2("event_id") eventId: String,
                   @t_2("cursor") cursor: String?,
                   @t_2("count") count: Int,
                   @t_2("name") name: String,
                   @t_2("phone") phone: String): j_2<a0_2<ParticipantsResponse>>

    @f_2("v17/events/v2/{event_id}/invited")
    fun getInvitedGuests(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2("event_id") eventId: String,
            @t_2("cursor") cursor: String?,
            @t_2("count") count: Int,
            @t_2("name") name: String,
            @t_2("phone") phone: String
    ): j_2<a0_2<ParticipantsResponse>>

    /**
     * Takes only the event id and no body.
     */
    @o_2("v17/events/v2/{event_id}/reminders")
    fun sendReminders(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                      @s_2("event_id") eventId: String): j_2<a0_2<EmptyResponse>>

    @o_2("v17/events/v2/{event_id}/uninvite")
    fun uninviteGuests(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2("event_id") eventId: String,
            @a_2 request: UninviteGuestsRequest): j_2<a0_2<Event>>


    /**
     * The parameter names differ from the sent names: eventId goes out as exclude_event_id, and
     * query goes out as cursor, so query is a paging cursor, not search text.
     */
    @f_2("v17/events/v2/my_events")
    fun getPastAttendeesEvents(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                               @t_2("exclude_event_id") eventId: String?,
                               @t_2("cursor") query: String?,
                               @t_2("count") count: Int): j_2<a0_2<InvitePastAttendeesEventsResponse>>


    @o_2("v17/events/v2/{event_id}/invite_from")
    fun inviteFromPastEvent(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2("event_id") eventId: String,
            @a_2 pickedEvent: InvitePastAttendeesFrom): j_2<a0_2<EmptyResponse>>


    @o_2("v17/events/v2/{event_id}/invite")
    fun inviteGuests(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2("event_id") eventId: String,
            @a_2 request: InviteGuestsRequest): j_2<a0_2<Event>>

    /**
     * Refunds one ticket; massRefund sends the same EventTransactionRequestV2 body for the whole
     * event.
     */
    @o_2("v17/events/v2/{event_id}/tickets/{ticket_id}/refund")
    fun refundTicket(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                     @s_2("event_id") eventId: String,
                     @s_2("ticket_id") ticketId: String,
                     @a_2 request: EventTransactionRequestV2
    ): j_2<a0_2<TransactionResponse>>

    @o_2("v17/events/v2/{event_id}/mass_refund")
    fun massRefund(@retrofit2.http.HeaderMap authorization: Map<String, String>,
                   @s_2("event_id") eventId: String,
                   @a_2 request: EventTransactionRequestV2): j_2<a0_2<TransactionResponse>>

    /**
     * size is sent as count; upcoming, past and search all page with a cursor plus count.
     */
    @f_2("v17/events/v2/upcoming")
    fun getUpcomingEvents(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @t_2("cursor") cursor: String?,
            @t_2("count") size: Int): j_2<a0_2<EventsResponse>>

    @f_2("v17/events/v2/past")
    fun getPastEvents(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @t_2("cursor") cursor: String?,
            @t_2("count") size: Int): j_2<a0_2<EventsResponse>>


    /**
     * Takes no body and returns an Event, like cancelEvent.
     */
    @o_2("v17/events/v2/{event_id}/ignore")
    fun ignoreEvent(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2("event_id") eventId: String
    ): j_2<a0_2<Event>>

    /**
     * Sits under v17/settings rather than v17/events/v2 and takes no event id.
     */
    @f_2("v17/settings/events")
    fun getEventSettings(
            @retrofit2.http.HeaderMap authorization: Map<String, String>
    ): j_2<a0_2<EventSettings>>

    @o_2("v17/events/v2/{event_id}/cancel")
    fun cancelEvent(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2("event_id") eventId: String
    ): j_2<a0_2<Event>>

    /**
     * key is nullable, unlike cursor and size.
     */
    @f_2("v17/events/v2/search")
    fun searchEvents(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @t_2(value = "key") key: String?,
            @t_2(value = "cursor") cursor: String?,
            @t_2(value = "count") size: Int
    ): j_2<a0_2<EventsResponse>>

    @f_2("v17/events/v2/{event_id}/my_tickets")
    fun getMyTickets(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2(value = "event_id") eventId: String
    ): j_2<a0_2<MyTickets>>

    @o_2("v17/events/v2/{event_id}/tickets/buy")
    fun buyTickets(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2(value = "event_id") eventId: String,
            @a_2 eventTransactionRequest: EventTransactionRequestV2
    ): j_2<a0_2<TransactionResponse>>

    /**
     * Returns an EventVersionResponse rather than the full Event.
     */
    @f_2("v17/events/v2/{event_id}/version")
    fun getEventVersion(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2(value = "event_id") eventId: String
    ): j_2<a0_2<EventVersionResponse>>


    @f_2("v17/events/v2/{event_id}/sales_info")
    fun getSalesInfo(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2(value = "event_id") eventId: String
    ): j_2<a0_2<EventSalesInfo>>


    @o_2("v17/events/v2/{event_id}/guestlist")
    fun sendGuestlistPdf(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2(value = "event_id") eventId: String,
            @a_2 request: EventGuestlistPDFRequest
    ): j_2<a0_2<EmptyResponse>>


    /**
     * Check-in and checkout share the same path shape and both return an EventContact.
     */
    @o_2("v17/events/v2/{event_id}/tickets/{ticket_id}/checkin")
    fun checkInTicket(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2(value = "event_id") eventId: String,
            @s_2(value = "ticket_id") ticketId: String
    ): j_2<a0_2<EventContact>>

    @o_2("v17/events/v2/{event_id}/tickets/{ticket_id}/checkout")
    fun checkoutTicket(
            @retrofit2.http.HeaderMap authorization: Map<String, String>,
            @s_2(value = "event_id") eventId: String,
            @s_2(value = "ticket_id") ticketId: String
    ): j_2<a0_2<EventContact>>
}
