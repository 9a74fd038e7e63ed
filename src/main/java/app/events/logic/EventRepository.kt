/*
 * Acts as a single entry point for event operations: most calls pass straight through to the
 * remote event API, while listing, ignoring, inviting, uninviting, cancelling and buying also
 * write the returned events into local storage. The combined event list is served cache first:
 * locally stored events are emitted, then the first remote pages of upcoming and past events are
 * fetched, stored and emitted. Participant lists are enriched with profile pictures taken from the
 * local contacts store's avatar map. Push notification listeners are registered through
 * PushNotifier and kept in fields so that clearSubscriptions can remove them later.
 */
package app.events.logic

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventSalesInfo
import com.melletix.data.model.event.EventSettings
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.EventVersionResponse
import com.melletix.data.model.event.EventsAllResponse
import com.melletix.data.model.event.EventsResponse
import com.melletix.data.model.event.InvitePastAttendeesEventsResponse
import com.melletix.data.model.event.InviteValidators
import com.melletix.data.model.event.MyTickets
import com.melletix.data.model.event.ParticipantsResponse
import com.melletix.data.model.event.ValidatorsResponse
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.push_notifications.NotificationType
import com.melletix.data.model.push_notifications.PushMessage
import com.melletix.data.model.transaction.TransactionResponse
import app.contacts.LocalContactsRepository
import app.contacts2.ContactRepository
import app.network.adapter.TransactionSignature
import app.push2.PushNotifier
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.functions.BiFunction

/**
 * All four collaborators are injected, so tests can pass fakes; the companion's create wires the
 * default instances.
 */
class EventRepository(
        private val remoteRepository: app.event.api.EventRepository,
        private val contactsDataStore: LocalContactsRepository,
        private val eventsRoomLocalRepository: app.event2.EventRepository,
        private val contactsRoomLocalRepository: ContactRepository
) {

    // Attach guests profile picture
    private fun attachGuestsPictures(
            guests: List<EventContact>
    ): Maybe<List<EventContact>> {
        // An empty avatar map is filtered out, and switchIfEmpty then emits the guests unchanged;
        // the same happens when getAvatarMap completes without a value. Otherwise onEach mutates
        // each guest's contact in place and returns the same list, so callers holding the original
        // list objects also see the new picture URLs. Lookup is by phone: a guest whose contact is
        // null or whose phone has no map entry keeps its current picture.
        return contactsDataStore
            .getAvatarMap()
            .filter { pictureMap -> pictureMap.isNotEmpty() }
            .map { pictureMap ->
                guests.onEach { guest ->
                    guest.contact?.let { contact ->
                        pictureMap[contact.phone]?.let {
                            if (pictureMap.containsKey(contact.phone)) {
                                guest.contact!!.pictureUrl = it
                            }
                        }
                    }
                }
            }
            .switchIfEmpty(Maybe.just(guests))
    }

    /**
     * One stored listener per notification type; both subscribe methods write to these fields, so
     * each holds the listener from whichever call ran most recently.
     */
    private var joinSubscription: PushNotifier.Listener? = null
    private var refreshSubscription: PushNotifier.Listener? = null
    private var refundSubscription: PushNotifier.Listener? = null
    private var cancellationSubscription: PushNotifier.Listener? = null
    private var invitationSubscription: PushNotifier.Listener? = null

    /**
     * Registers listeners for refresh, join, refund, invitation and cancellation pushes. Every one
     * ignores the message content and calls the same callback, so any of these events triggers a
     * single refresh path in the caller.
     */
    fun subscribeEventNotifications(
            listener: () -> Unit
    ) {
        refreshSubscription = PushNotifier.subscribe(NotificationType.REFRESH_EVENT) { _: PushMessage -> listener() }
        joinSubscription = PushNotifier.subscribe(
                NotificationType.EVENT_JOIN
        ) { _: PushMessage -> listener() }
        refundSubscription =
                PushNotifier.subscribe(
                        NotificationType.EVENT_REFUND
                ) { _: PushMessage -> listener() }
        invitationSubscription = PushNotifier.subscribe(
                NotificationType.EVENT_INVITATION
        ) { _: PushMessage -> listener() }

        cancellationSubscription = PushNotifier.subscribe(
                NotificationType.EVENT_CANCELLATION
        ) { _: PushMessage -> listener() }
    }

    /**
     * Only cancellation messages whose id equals eventId reach the callback, while every refresh
     * message does, whatever event it concerns. Both listeners go into the same fields that
     * subscribeEventNotifications uses.
     */
    fun subscribeEventCancellation(
            eventId: String,
            listener: () -> Unit
    ) {
        cancellationSubscription = PushNotifier.subscribe(
                NotificationType.EVENT_CANCELLATION
        ) { message: PushMessage ->
            if (message.id == eventId) {
                listener()
            }
        }

        refreshSubscription = PushNotifier.subscribe(NotificationType.REFRESH_EVENT) { _: PushMessage -> listener() }
    }

    /**
     * Null fields are skipped, so calling this before any subscribe method does nothing.
     */
    fun clearSubscriptions() {
        refreshSubscription?.let { PushNotifier.unsubscribe(it) }
        joinSubscription?.let { PushNotifier.unsubscribe(it) }
        refundSubscription?.let { PushNotifier.unsubscribe(it) }
        invitationSubscription?.let { PushNotifier.unsubscribe(it) }
        cancellationSubscription?.let { PushNotifier.unsubscribe(it) }
    }

    fun createEvent(event: EventRequest): Maybe<Event> {
        return remoteRepository.createEvent(event)
    }

    fun updateEvent(
            eventId: String,
            event: EventRequest
    ): Maybe<Event> {
        return remoteRepository.updateEvent(eventId, event)
    }

    fun deleteEvent(eventId: String): Maybe<Event> {
        return remoteRepository.deleteEvent(eventId)
    }

    /**
     * Builds the combiner used by zipEventsAll: each side keeps its own cursor so the two lists
     * can be paged independently, and a null events list becomes an empty list.
     */
    private fun zipAllEventsResponses(): BiFunction<EventsResponse, EventsResponse, EventsAllResponse> {
        return BiFunction { eventsUpcomingResponse: EventsResponse,
                 eventsPastResponse: EventsResponse ->

            EventsAllResponse(
                    eventsUpcomingResponse.cursor,
                    eventsPastResponse.cursor,
                    eventsUpcomingResponse.events.orEmpty(),
                    eventsPastResponse.events.orEmpty()
            )
        }
    }

    /**
     * The five fetch methods differ only in the type string they send to fetchEvents, which
     * selects the list; cursor and count are forwarded unchanged and nothing is stored locally.
     */
    fun fetchHostingActive(cursor: String?, count: Int): Maybe<EventsResponse> {
        return remoteRepository.fetchEvents(
                type = "hosting_actives",
                cursor = cursor,
                pageSize = count
        )
    }

    fun fetchHostingPast(cursor: String?, count: Int): Maybe<EventsResponse> {
        return remoteRepository.fetchEvents(
                type = "hosting_past",
                cursor = cursor,
                pageSize = count
        )
    }

    fun fetchAttendingPending(cursor: String?, count: Int): Maybe<EventsResponse> {
        return remoteRepository.fetchEvents(
                type = "attending_pending",
                cursor = cursor,
                pageSize = count
        )
    }

    fun fetchAttendingUpcoming(cursor: String?, count: Int): Maybe<EventsResponse> {
        return remoteRepository.fetchEvents(
                type = "attending_upcoming",
                cursor = cursor,
                pageSize = count
        )
    }

    fun fetchAttendingPast(cursor: String?, count: Int): Maybe<EventsResponse> {
        return remoteRepository.fetchEvents(
                type = "attending_past",
                cursor = cursor,
                pageSize = count
        )
    }

    fun getEventVersion(eventId: String): Maybe<EventVersionResponse> {
        return remoteRepository.getEventVersion(eventId)
    }

    /**
     * The second flatMap argument throws away countEvent's result and re-emits the event returned
     * by the server. If countEvent errors the whole call errors, and if it completes without a
     * value the result completes empty as well.
     */
    fun ignore(eventId: String): Maybe<Event> {
        return remoteRepository
                .ignoreEvent(eventId)
                .flatMap(
                        { eventsRoomLocalRepository.countEvent(it) },
                        { event, _ -> event }
                )
    }

    /**
     * concat subscribes to the remote fetch only after the local Maybe completes, so the cached
     * list, if any, is always emitted first and the fresh list second. If nothing is stored, only
     * the remote list arrives.
     */
    fun allEventsStream(count: Int): Flowable<List<Event>> {
        return Flowable.concat(
                eventsRoomLocalRepository.getAllEvents()
                        .toFlowable(),
                upcomingAndPastEvents(count)
        )
    }

    /**
     * zip waits for both first pages (null cursor) and emits a single list with upcoming events
     * before past ones. If either fetch completes empty, no list is emitted.
     */
    private fun upcomingAndPastEvents(count: Int): Flowable<List<Event>> {
        return Flowable.zip(
                upcomingEvents(cursor = null, count = count),
                pastEvents(cursor = null, count = count),
                { eventsUpcoming: List<Event>, eventsPast: List<Event> -> eventsUpcoming + eventsPast })
    }

    /**
     * Both remote fetches run through mapResponseStoreEvents, so every page returned here has been
     * saved locally before it is emitted. Each cursor advances its own list; passing the cursors
     * from the previous EventsAllResponse fetches the next page of both lists at once.
     */
    fun zipEventsAll(
            cursorUpcoming: String?,
            cursorPast: String?,
            count: Int
    ): Flowable<EventsAllResponse> {

        val eventsUpcoming = eventsUpcomingRemote(cursorUpcoming, count)
        val eventsPast = eventsPastRemote(cursorPast, count)

        return Flowable.zip(
                eventsUpcoming,
                eventsPast,
                zipAllEventsResponses()
        )
    }

    private fun eventsUpcomingRemote(
            cursor: String?,
            count: Int
    ): Flowable<EventsResponse> {
        return remoteRepository.fetchUpcomingEvents(cursor, count).mapResponseStoreEvents().toFlowable()
    }

    private fun upcomingEvents(
            cursor: String?,
            count: Int
    ): Flowable<List<Event>> {
        return eventsUpcomingRemote(cursor = cursor, count = count)
                .map { eventsResponse -> eventsResponse.events }
    }

    private fun eventsPastRemote(
            cursor: String?,
            count: Int
    ): Flowable<EventsResponse> {
        return remoteRepository
                .fetchPastEvents(cursor, count)
                .mapResponseStoreEvents()
                .toFlowable()
    }

    private fun pastEvents(
            cursor: String?,
            count: Int
    ): Flowable<List<Event>> {
        return eventsPastRemote(
                cursor = cursor,
                count = count
        )
                .map { eventsResponse -> eventsResponse.events }
    }

    // Stores the response's events and their hosts locally, then passes the response on
    private fun Maybe<EventsResponse>.mapResponseStoreEvents(): Maybe<EventsResponse> {
        // Events are saved first, then the non-null hosts of those events are saved as contacts;
        // each resultSelector returns the original response, so callers receive it unchanged. An
        // error in either save fails the whole chain, and a save that completes without a value
        // drops the response. Example: a page of three events where one has no host saves three
        // events and two contacts.
        return this
                .flatMap(
                        { response -> eventsRoomLocalRepository.saveEvents(response.events.orEmpty()) },
                        { response, _ -> response }
                )
                .flatMap(
                        { response ->
                            contactsRoomLocalRepository.saveContacts(
                                    response.events.orEmpty().mapNotNull { it.host }
                            )
                        },
                        { response, _ -> response }
                )
    }

    /**
     * The flagged event insert and the host contact insert run concurrently through zip; the
     * result is always the event passed in, and any error from either insert is replaced by that
     * event, so a local write failure never reaches the caller.
     */
    private fun updateEventAndHost(event: Event): Maybe<Event> {
        return Maybe.zip(
                eventsRoomLocalRepository
                        .insertEventFlagged(event),
                contactsDataStore.addLocalContact(event.host),
                { _: Pair<Event, Boolean>, _: Contact -> event }
        ).onErrorResumeNext(Maybe.just(event))
    }

    fun inviteGuests(
            eventId: String,
            destinations: List<String>
    ): Maybe<Event> {
        // The local update is started as a side effect and not awaited, so the caller receives the
        // server's event even while, or after, the local write fails.
        return remoteRepository.inviteGuests(eventId, destinations).doOnSuccess { event ->
            updateEventAndHost(event).subscribe()
        }
    }

    fun getInvitedParticipants(
            eventId: String,
            pageInfo: PageInfo,
            query: String
    ): Flowable<ParticipantsResponse> {
        // The destructured participants list is enriched in place, and the resultSelector then
        // emits the original response, which now holds the updated contacts. If the remote call
        // completes empty, nothing is emitted.
        return remoteRepository.getInvitedParticipants(
            eventId, pageInfo, query
        )
                .toFlowable()
                .flatMap(
                        { (participants, _) ->
                            attachGuestsPictures(participants)
                                .toFlowable()
                        },
                        { participantsResponse, _ -> participantsResponse }
                )
    }

    fun getJoinedParticipants(
            eventId: String,
            pageInfo: PageInfo,
            searchQuery: String
    ): Flowable<ParticipantsResponse> {
        // Works the same way as getInvitedParticipants, but for joined participants filtered by
        // searchQuery.
        return remoteRepository.getJoinedParticipants(eventId, pageInfo, searchQuery)
                .toFlowable()
                .flatMap(
                        { (participants, _) -> attachGuestsPictures(participants).toFlowable() },
                        { participantsResponse, _ -> participantsResponse }
                )
    }

    fun uninviteGuests(
            eventId: String,
            guestIds: List<String>
    ): Maybe<Event> {
        // As with inviteGuests, local storage is updated in the background with the returned
        // event.
        return remoteRepository.uninviteGuests(eventId, guestIds).doOnSuccess { event ->
            updateEventAndHost(event).subscribe()
        }
    }

    fun getValidators(eventId: String): Maybe<ValidatorsResponse> {
        return remoteRepository.getValidators(eventId)
    }

    fun addValidators(
            eventId: String,
            validatorsDestinations: InviteValidators
    ): Maybe<ValidatorsResponse> {
        return remoteRepository.addValidators(eventId, validatorsDestinations)
    }

    fun transferEventTickets(
            eventId: String,
            destination: String
    ): Maybe<EmptyResponse> {
        return remoteRepository.transferEventTickets(eventId, destination)
    }

    fun transferGuests(
            toEventId: String,
            fromEventId: String
    ): Maybe<EmptyResponse> {
        return remoteRepository.transferGuests(toEventId, fromEventId)
    }

    fun cancel(eventId: String): Maybe<Event> {
        // The cancelled event returned by the server is written locally, so cached lists show the
        // new state without a refetch.
        return remoteRepository.cancelEvent(eventId).doOnSuccess { event ->
            updateEventAndHost(event).subscribe()
        }
    }

    fun getMyTickets(eventId: String): Maybe<MyTickets> {
        return remoteRepository.getMyTickets(eventId)
    }

    fun getInvitePastAttendees(
            excludeEvent: String?,
            cursor: String?,
            count: Int
    ): Maybe<InvitePastAttendeesEventsResponse> {
        return remoteRepository.getInvitePastAttendees(excludeEvent, cursor, count)
    }

    fun getTicketContact(
            eventId: String,
            ticketId: String
    ): Maybe<EventContact> {
        return remoteRepository.getTicketContact(eventId, ticketId)
    }

    fun fetchTicketContact(
            eventId: String,
            ticketId: String
    ): Maybe<EventContact> {
        return remoteRepository.fetchTicketContact(eventId, ticketId)
    }

    fun submitTransaction(request: EventTransactionRequestV2): Maybe<TransactionResponse> {
        return remoteRepository.submitTransaction(request)
    }

    fun getEventSettings(): Maybe<EventSettings> {
        return remoteRepository.getEventSettings()
    }

    fun cancelRegistration(eventId: String): Maybe<EmptyResponse> {
        return remoteRepository.cancelRegistration(eventId)
    }

    fun removeGuestByEmail(
            eventId: String,
            email: String
    ): Maybe<EmptyResponse> {
        return remoteRepository.removeGuestByEmail(eventId, email)
    }

    fun buyTickets(
            eventTransaction: EventTransactionRequestV2,
            pin: String,
            signature: TransactionSignature?
    ): Maybe<TransactionResponse> {
        // eventId is taken from the request and also passed separately to the remote call. Local
        // storage is updated only when the response carries an event; a response without one
        // leaves the local store untouched.
        return remoteRepository
                .buyTickets(eventTransaction, eventTransaction.eventId, pin, signature)
                .doOnSuccess { transactionResponse ->
                    transactionResponse.event?.let { event -> updateEventAndHost(event).subscribe() }
                }
    }

    fun submitPaidTransaction(
            request: EventTransactionRequestV2
    ): Maybe<TransactionResponse> {
        return remoteRepository.submitPaidTransaction(request)
    }

    fun getEventSalesInfo(eventId: String): Maybe<EventSalesInfo> {
        return remoteRepository.getEventSalesInfo(eventId)
    }


    companion object {
        /**
         * A single shared PageInfo, built once with a null first argument and 30.
         */
        private val DEFAULT_PAGE_INFO = PageInfo(null, 30)

        /**
         * Every call returns the same instance, so callers should not alter it.
         */
        fun getDefaultPageInfo(): PageInfo {
            return DEFAULT_PAGE_INFO
        }

        /**
         * Arguments follow the constructor order: remote API, contacts data store, local event
         * store, local contact store; each comes from its own create factory.
         */
        fun create(): EventRepository {
            return EventRepository(
                app.event.api.EventRepository.create(),
                LocalContactsRepository.create(),
                app.event2.EventRepository.create(),
                ContactRepository.create()
            )
        }
    }
}
