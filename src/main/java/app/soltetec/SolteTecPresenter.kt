/*
 * Drives a guest list screen for one event, which lists either joined guests (listType 0) or
 * invited guests (listType 1). An event must be stored by setSolteTec or setEvent first, because
 * loading and guest actions are skipped while it, its id or a guest's id is null. Pages of
 * participants are fetched by cursor through the repository and merged into guestsById. After each
 * page the whole accumulated list is pushed to the view. Taps open host or organizer option
 * screens; the joined options screen's result returns through onJoinedResult and either updates
 * the list or starts a refund.
 */
package app.soltetec

import app.base.BasePresenter
import app.bootstrap.NullChecks
import app.events.logic.EventRepository
import app.extensions.doOnFinish as doFinal
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.extensions.withDetachOnError
import app.extensions.withSanitizing
import app.invite.item.EventRefundParams
import app.invite.item.EventTransactionV2
import app.navigation.ActivityResultBundle
import app.rx.addTo
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.ParticipantsResponse
import com.melletix.data.model.generic.PageInfo
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

class SolteTecPresenter(
    ui: GuestsView,
    private val dataStore: EventRepository = EventRepository.create(),
) : BasePresenter<SolteTecPresenter.GuestsView>(ui) {

    interface GuestsView : BasePresenter.ViewHost {

        fun showSolteTec(event: Event, guests: ArrayList<EventContact>)
        fun showParticipants(viewers: Int, participants: ArrayList<EventContact>, event: Event?)
        fun showEvent(event: Event)

        fun showInvitedList(contacts: ArrayList<EventContact>)

        fun clearList()
        fun onEventUpdated(event: Event)
        fun showGuestOptions(guestView: Any, contact: EventContact)
        fun showJoinedOptions(params: EventJoinedOptionsParams)
        fun openDeeplink(deeplink: String?)
        fun showError(error: Throwable)
        fun showLoading()
        fun hideLoading()
        fun refreshHeader()
        fun startRefund(params: EventRefundParams)
        fun setJoinedEmpty(isEmpty: Boolean)
        fun setInvitedEmpty(isEmpty: Boolean)
    }

    /**
     * Null until setSolteTec or setEvent runs, so every action guarded by NullChecks or event?.id
     * does nothing before then.
     */
    private var event: Event? = null

    private var listener: CountListener? = null

    // 0 lists the joined guests, 1 the invited ones
    var listType = 0
        private set

    private val view = ui
    /**
     * Shared paging state: resetAndLoad clears the cursor and each response stores its cursor
     * here, so the next loadMoreGuests continues from it.
     */
    private val pageInfo = PageInfo(null, 30)
    /**
     * Kept so that resetAndLoad can dispose a request that is still running before it starts over.
     */
    private var pageRequest: Disposable? = null

    /**
     * Holds guests from all loaded pages by guestId; insertion order is kept, and a repeated id
     * replaces its value without changing its position.
     */
    private val guestsById = LinkedHashMap<String, EventContact>()
    private var query = ""

    interface CountListener {
        fun setJoinedCount(count: Int)
        fun setInvitedCount(count: Int)
    }

    fun setListener(listener: CountListener?) {
        this.listener = listener
    }

    /**
     * The type and event are stored even when nothing is shown; with no event or no contacts only
     * the empty state is updated and the current list stays.
     */
    fun setSolteTec(type: Int, event: Event?, contacts: ArrayList<EventContact>) {
        this.listType = type
        this.event = event
        val e = this.event

        if (e == null || contacts.isEmpty()) {
            updateEmptyState()
            return
        }
        view.clearList()
        view.showSolteTec(e, contacts)
    }

    fun setEvent(event: Event) {
        this.event = event
        // Event counts go to the listener only if one is set.
        listener?.setJoinedCount(event.joined)
        listener?.setInvitedCount(event.invited)
        view.refreshHeader()
        view.showEvent(event)
    }

    /**
     * The view parameter shadows the presenter's field, hence this.view below; nothing happens
     * unless both the event and contact.guestId are non-null.
     */
    fun onGuestClick(view: Any, contact: EventContact) {
        NullChecks.ifAllNotNull(event, contact.guestId) { event, ticketId ->
            when (listType) {
                // On the invited list only the host gets guest options.
                1 -> {
                    if (event.isUserHosting()) {
                        this.view.showGuestOptions(view, contact)
                    }
                }

                // On the joined list hosts and organizers get joined options, with the guestId
                // passed as ticketId.
                0 -> {
                    if (event.isUserHosting() || event.isUserOrganizer()) {
                        val args = EventJoinedOptionsParams(
                            event = event,
                            ticketId = ticketId,
                            contact = contact,
                        )
                        this.view.showJoinedOptions(args)
                    }
                }
            }
        }

    }

    /**
     * Results are ignored unless the joined list is shown; a missing contact extra becomes
     * EventContact() and a missing option becomes -1.
     */
    fun onJoinedResult(resultForCode: Flowable<ActivityResultBundle>) {
        if (listType != 0) return

        val sub = resultForCode.map {
            val contact = it.data?.getParcelableExtra<EventContact>("args.joined.contact")
                ?: EventContact()
            val option = it.data?.getIntExtra(
                "args.joined.option",
                -1,
            )
                ?: -1
            contact to option
        }.filter {
            // A result is dropped only when its contact has no inner contact and no option came
            // back.
            it.first.contact != null || it.second != -1
        }.withSanitizing()
            .subscribe(
                {
                    handleGuestAction(it.first, it.second)
                },
                {
                    view.showError(it)
                },
            )
        sub.addTo(disposables)
    }

    /**
     * Builds refund params from the guest's price and asset and the event, then hands them to the
     * view.
     */
    fun inviteGuest(guest: EventContact) {
        NullChecks.ifAllNotNull(event, guest.guestId) { event, guestId ->
            val joinedEvent = EventTransactionV2(
                eventId = event.id,
                eventName = event.name,
                isPublic = event.isPublicEvent,
            )
            val params = EventRefundParams(
                amount = guest.priceAmount.toLong(),
                currency = guest.priceAsset,
                guestId = guestId,
                eventTransactionV2 = joinedEvent,
            )
            view.startRefund(params)
        }
    }

    fun openContactDeeplink(eventContact: EventContact) {
        eventContact.contact?.let {
            view.openDeeplink(it.deeplink)
        }
    }

    /**
     * Loading is shown on subscribe and hidden on success or error; the returned event goes
     * through setEvent, refreshing counts and header, before onEventUpdated.
     */
    fun uninviteGuest(guest: EventContact) {
        NullChecks.ifAllNotNull<String, String, Unit>(event?.id, guest.guestId) { eventId, guestId ->
            dataStore.uninviteGuests(eventId, listOf(guestId))
                .doOnSubscribe {
                    view.showLoading()
                }
                .observeOnMain()
                .doOnErrorOrSuccessAction {
                    view.hideLoading()
                }
                .subscribe(
                    {
                        setEvent(it)
                        view.onEventUpdated(it)
                    },
                    {
                        view.showError(it)
                    },
                )
                .addTo(disposables)
        }
    }

    /**
     * Option 1 updates the list entry and 2 starts a refund; -1 and any other value are ignored.
     */
    private fun handleGuestAction(contact: EventContact, option: Int) {
        when (option) {
            1 -> updateJoinedList(contact)
            2 -> inviteGuest(contact)
        }
    }

    override val ui
        get() = view

    /**
     * Only the count listener is dropped here.
     */
    override fun release() {
        listener = null
    }

    /**
     * Disposing first keeps a late response to the old request from writing its cursor or guests
     * after the map is cleared.
     */
    fun resetAndLoad() {
        pageRequest?.dispose()
        pageInfo.cursor = null
        guestsById.clear()
        loadMoreGuests()
    }

    fun loadMoreGuests() {
        // Without an event id nothing loads; listType 0 fetches joined participants and any other
        // value fetches invited ones.
        event?.id?.let { e ->

            val req =
                (if (listType == 0) {
                    dataStore.getJoinedParticipants(e, pageInfo, query)
                } else {
                    dataStore.getInvitedParticipants(e, pageInfo, query)
                })
                    .doOnSubscribe {
                        view.showLoading()
                    }
                    .withDetachOnError()
                    .doOnNext {
                        // The cursor is saved before handleParticipants runs, so the following
                        // call asks for the next page.
                        pageInfo.cursor = it.cursor
                    }
                    .doFinal {
                        view.hideLoading()
                    }
                    .take(1)
            req.subscribe(
                { r ->
                    handleParticipants(r)
                },
                {
                    view.showError(it)
                },
            )
                .also { pageRequest = it }
                .addTo(disposables)
        }
    }

    /**
     * Each page is merged into the map, and then the full accumulated list is redrawn rather than
     * appended.
     */
    private fun handleParticipants(response: ParticipantsResponse) {
        indexGuests(response.participants)
        val watchingCount = response.numWatching

        if (watchingCount > 0 || guestsById.isNotEmpty()) {
            view.clearList()
            val list = ArrayList(guestsById.values)
            // A placeholder EventContact(null) goes first when viewers exist and no search is set;
            // for example, 5 watching, 3 guests and an empty query give a list of 4 that starts
            // with the placeholder.
            if (watchingCount > 0 && !hasQuery()) list.add(0, EventContact(null))
            view.showParticipants(watchingCount, list, event)
        } else {
            // With no viewers and no guests the view gets an empty list and the empty state is
            // refreshed.
            view.showParticipants(watchingCount, arrayListOf(), event)
            updateEmptyState()
        }
    }

    /**
     * Each new query restarts paging from the first page with an empty map.
     */
    fun setQuery(query: String) {
        this.query = query
        resetAndLoad()
    }
    private fun hasQuery(): Boolean {
        return query.isNotEmpty()
    }

    /**
     * Participants without a guestId are skipped and never reach the list.
     */
    private fun indexGuests(participants: List<EventContact>) {
        participants.forEach { participant ->
            participant.guestId?.let { id ->
                guestsById[id] = participant
            }
        }
    }

    /**
     * The contact is inserted or replaced by guestId; without an id it is not stored, but the list
     * is still shown again.
     */
    private fun updateJoinedList(contact: EventContact) {
        contact.guestId?.let {
            guestsById[it] = contact
        }
        view.showInvitedList(ArrayList(guestsById.values))
    }

    /**
     * Whether a query is set is passed as the flag to the setter for the current listType; other
     * types are ignored.
     */
    fun updateEmptyState() {
        val isEmpty = hasQuery()
        when (listType) {
            0 -> view.setJoinedEmpty(isEmpty)
            1 -> view.setInvitedEmpty(isEmpty)
        }
    }

    companion object
}
