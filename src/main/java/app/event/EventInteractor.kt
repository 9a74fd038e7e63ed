/*
 * Coordinates event work between a remote event repository, a remote image repository, a local
 * contacts store and a Room-backed local event store. Events returned by remote calls are mostly
 * passed to fetchEventWithHost, which writes the event and its host contact locally, either inside
 * the returned chain or fire-and-forget through storeEvent. Participant lists come from the remote
 * repository and get contact pictures filled from the local avatar map before they are emitted.
 * The imageId field links uploadCoverImage to edit, so a cover uploaded first is attached to the
 * next edited event.
 */
package app.event

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventTransactionRequest
import com.melletix.data.model.event.ParticipantsResponse
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.settings.ImageResponse
import com.melletix.data.model.settings.PictureRequest
import com.melletix.data.model.transaction.TransactionResponse
import app.contacts.LocalContactsRepository
import event.EventRepository
import io.reactivex.Flowable
import io.reactivex.Maybe
import app.event2.EventRepository as EventsRoomLocalRepository
import app.rx.subscribeQuietly
import settings.ImageRepository
import app.network.adapter.TransactionSignature

class EventInteractor(
        private val remoteRepository: EventRepository,
        private val imageRemoteRepository: ImageRepository,
        private val contactsDataStore: LocalContactsRepository,
        private val eventsRoomLocalRepository: EventsRoomLocalRepository
) {

    /**
     * Written only by uploadCoverImage and read only by edit; it stays null until an upload
     * succeeds, and edit copies it onto the event even when null.
     */
    private var imageId: String? = null

    companion object {

        fun newInstance(): EventInteractor {
            return EventInteractor(EventRepository.create(), ImageRepository.create(),
                    LocalContactsRepository.create(), EventsRoomLocalRepository.create())
        }
    }

    /**
     * Maybe.concat emits the local copy first, but only if its id is non-null, then the remote
     * one, so a subscriber may receive two events or only the remote one.
     */
    fun getEvent(eventId: String): Flowable<Event> {
        val local = eventsRoomLocalRepository.getEvent(eventId).filter { it.id != null }
        val remote = getEventAndUpdate(eventId)
        return Maybe.concat(local, remote)
    }

    fun getEventAndUpdate(eventId: String): Maybe<Event> {
        // The result selector ignores what fetchEventWithHost emits and passes on the event from
        // the remote call, so the local write happens only for its side effect.
        return remoteRepository.deleteEvent(eventId)
                .flatMap({ fetchEventWithHost(it) },
                        { event, _ -> event })
    }

    fun create(event: Event): Maybe<Event> {
        return remoteRepository.createEvent(event).flatMap({ refetchEvent(it) },
                { createdEvent, _ -> createdEvent })
    }

    fun edit(event: Event): Maybe<Event> {
        // Overwrites whatever imageId the caller set with the last uploaded cover id, or with null
        // when nothing was uploaded.
        event.imageId = imageId

        val id = event.id
        if (id != null) {
            return remoteRepository.updateEvent(id, event)
                    .doOnSuccess { storeEvent(it) }
        } else {
            // An event without an id fails straight away, before any remote call.
            return Maybe.error(IllegalStateException())
        }
    }

    fun cancel(eventId: String): Maybe<Event> {
        return remoteRepository.getEvent(eventId).doOnSuccess { storeEvent(it) }
    }

    fun ignore(eventId: String): Maybe<Event> {
        // The selector keeps the remote event, but if countEvent completes empty the whole Maybe
        // completes empty as well.
        return remoteRepository.publishEvent(eventId).flatMap({ eventsRoomLocalRepository.countEvent(it) },
                { event, _ -> event })
    }

    fun join(request: EventTransactionRequest, pin: String,
             signature: TransactionSignature?): Maybe<TransactionResponse> {
        // The response is stored locally only when it carries an event; a null event skips the
        // store.
        return remoteRepository.transferFunds(request, pin, signature)
                .doOnSuccess { it.event?.run { storeEvent(this)} }
    }

    fun singleRefund(request: EventTransactionRequest,
                     pin: String): Maybe<TransactionResponse> {
        return remoteRepository.refundFunds(request, pin).doOnSuccess { it.event?.run { storeEvent(this)} }
    }

    fun massRefund(request: EventTransactionRequest,
                   pin: String): Maybe<TransactionResponse> {
        return remoteRepository.withdrawFunds(request, pin).doOnSuccess { it.event?.run { storeEvent(this)} }
    }

    /**
     * A null guestId is sent as an empty string; the same guest object is mutated with the
     * response and returned.
     */
    fun addGuestTickets(eventId: String, guest: EventContact, numTickets: Int) =
            remoteRepository.reserveTickets(eventId, guest.guestId ?: "",
                    numTickets).map { guest.updateTicketsInfo(it); guest }

    fun invited(eventId: String, pageInfo: PageInfo, query: String):
            Flowable<ParticipantsResponse> {
        // The picture pass mutates contact objects in place and its returned list is dropped, so
        // the emitted value is the original response object.
        return remoteRepository.getParticipants(eventId, pageInfo, query).toFlowable().flatMap(
                { (list) -> fetchContactPictures(list).toFlowable() },
                { participantsResponse, _ -> participantsResponse })
    }

    fun invited(eventId: String, pageObserver: Flowable<Int>,
                pageInfo: PageInfo, query: String): Flowable<ParticipantsResponse> {
        // Every page signal triggers one request with the same pageInfo and query; the emitted Int
        // is unused, and concatMap keeps responses in signal order, one request at a time.
        return pageObserver.concatMap { remoteRepository.getParticipants(eventId,
                pageInfo, query).toFlowable() }.flatMap({ fetchContactPictures(it.participants).toFlowable() },
                { participantsResponse, _ -> participantsResponse })
    }

    fun joined(eventId: String, pageInfo: PageInfo,
               searchQuery: String): Flowable<ParticipantsResponse> =
            remoteRepository.searchParticipants(eventId, pageInfo, searchQuery)
                    .toFlowable().flatMap({ (list) -> fetchContactPictures(list).toFlowable() },
                            { participantsResponse, _ -> participantsResponse })

    /**
     * Works like the paged invited overload, calling searchParticipants instead.
     */
    fun joined(eventId: String, pageObserver: Flowable<Int>,
               pageInfo: PageInfo, searchQuery: String): Flowable<ParticipantsResponse> =
            pageObserver.concatMap {
                remoteRepository.searchParticipants(eventId, pageInfo, searchQuery).toFlowable() }
                    .flatMap({
                        fetchContactPictures(it.participants).toFlowable() },
                                { participantsResponse, _ -> participantsResponse })

    /**
     * Mirrors addGuestTickets, calling releaseTickets; the guest is updated in place and returned.
     */
    fun updateGuestTickets(eventId: String, guest: EventContact, numTickets: Int) =
            remoteRepository.releaseTickets(eventId, guest.guestId ?: "",
                    numTickets).map { guest.updateTicketsInfo(it);guest }

    fun uninviteGuests(eventId: String, guestIds: List<String>) =
            remoteRepository.uninviteGuests(eventId, guestIds).doOnSuccess { storeEvent(it) }

    fun inviteGuests(eventId: String, destinations: List<String>) =
            remoteRepository.inviteGuests(eventId, destinations).doOnSuccess { storeEvent(it) }

    fun leaveEvent(eventId: String): Maybe<EmptyResponse> =
            remoteRepository.leaveEvent(eventId)

    fun uploadCoverImage(pictureRequest: PictureRequest): Maybe<ImageResponse> {
        // The first component of the upload response is kept as imageId for the next edit call.
        return imageRemoteRepository.uploadPicture(pictureRequest).doOnSuccess { imageId = it.component1() }
    }

    fun storeEvent(event: Event) {
        // Starts the local write without handing the stream back, so callers cannot wait for it or
        // observe its outcome.
        fetchEventWithHost(event).toObservable().subscribeQuietly()
    }

    fun refetchEvent(event: Event): Maybe<Event>
            = fetchEventWithHost(event)

    // Stores the event locally together with its host contact; on failure the event is still emitted.
    fun fetchEventWithHost(event: Event): Maybe<Event> {
        val store = eventsRoomLocalRepository.insertEventFlagged(event)
        val addHost = contactsDataStore.addLocalContact(event.host)
        // Zip emits only when both writes emit; if either completes empty, switchIfEmpty still
        // yields the event.
        return Maybe.zip(store, addHost, { _, _ -> event }).switchIfEmpty(Maybe.just(event))
    }

    // Fills in contact pictures from the local avatar map; falls back to the unchanged list.
    private fun fetchContactPictures(participants: List<EventContact>): Maybe<List<EventContact>> {
        val mapMaybe = contactsDataStore.getAvatarMap()
                .filter { map -> !map.isEmpty() }
                .map { phoneMap ->
            for (eventContact in participants) {
                val localContact = eventContact.contact

                if (localContact != null
                        && phoneMap.containsKey(localContact.phone)) {
                    // A phone key may map to null, so the picture is replaced only when a non-null
                    // URL exists.
                    val pictureUrl = phoneMap[localContact.phone]
                    if (pictureUrl != null) {
                        localContact.pictureUrl = pictureUrl
                    }
                }
            }
            participants
        }

        // When there is no usable map, the list is emitted unchanged.
        return mapMaybe.switchIfEmpty(Maybe.just(participants))
    }
}
