/*
 * Pages an event's guests, treating mode 0 as joined guests and any other mode as invited guests.
 * Each page is merged into a map keyed by contact id, or by guest id when there is no contact, so
 * a guest seen again replaces the earlier entry. A search change or resetGuests cancels the
 * pending page, clears the cursor and the map, and loads again from the start. Hosts and
 * organizers get per-guest actions, and uninviting a guest pushes the returned event to the view
 * and the listener. Results from the joined-options screen come back through observeJoinedResult
 * and either add a guest or open a paid invite.
 */
package com.melletix.presentation.event.guests

import app.base.BasePresenter
import app.bootstrap.ifAllNotNull as ifNotNull
import app.event.EventInteractor
import app.soltetec.EventJoinedOptionsParams
import app.extensions.applySchedulers
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.doOnTerminateAction
import app.extensions.observeOnMain
import app.extensions.observeOnMain as observeOnUiThread
import app.invite.item.EventTransaction
import app.navigation.ActivityResultBundle
import app.rx.addTo
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.ParticipantsResponse
import com.melletix.data.model.generic.PageInfo
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

class GuestsPresenter(override val ui: GuestsView, private val eventDataStore: EventInteractor = EventInteractor.newInstance()) : BasePresenter<GuestsPresenter.GuestsView>(ui) {


    private var event: Event? = null
    /**
     * Mode 0 is joined guests. loadMoreGuests treats every other value as invited, but
     * onGuestOptionClick and updateEmptyState act only on 0 and 1.
     */
    private var mode = 0
    private var listener: Listener? = null

    // Keyed by contact id, falling back to the guest id
    private var guestsByKey: LinkedHashMap<String, EventContact> = LinkedHashMap()
    /**
     * The cursor starts null and is replaced by each response's cursor, so the next call continues
     * from there. Setting it back to null restarts paging.
     */
    private val pageInfo = PageInfo(null, 30)

    /**
     * Kept so that resetGuests can dispose a page still in flight; otherwise that late page could
     * fill the map that was just cleared.
     */
    private var pageRequest: Disposable? = null


    private var searchQuery: String = ""

    fun onTextChange(query: String) {
        this.searchQuery = query
        resetGuests()
    }

    /**
     * This shows the list the caller passed in and makes no request. An empty list or a null event
     * falls through to the empty state for the mode.
     */
    fun setGuestList(mode: Int, event: Event?, eventContacts: ArrayList<EventContact>) {
        this.mode = mode
        this.event = event

        if (eventContacts.isNotEmpty() && event != null) {
            ui.showLoading()
            ui.showInviteList(event, eventContacts)
        } else updateEmptyState()


    }


    fun setListener(listener: Listener?) {
        this.listener = listener
    }


    fun openGuestDeeplink(eventContact: EventContact) {

        eventContact.contact?.let {
            ui.openDeeplink(it.deeplink)
        }

    }

    fun onGuestOptionClick(view: Any, contact: EventContact) {
        val event = event ?: return
        // Only hosts or organizers get actions. Mode 0 opens the invite dialog with an empty
        // string as its second argument, mode 1 opens a menu anchored on the view, and any other
        // mode does nothing.
        if (event.isUserHosting() || event.isUserOrganizer()) {
            when (mode) {
                0 -> ui.openInviteDialog(EventJoinedOptionsParams(event, "", contact))
                1 -> ui.showGuestOptions(view, contact)
            }
        }

    }


    fun loadMoreGuests() {
        val event = event ?: return
        val eventId = event.id ?: return

        val obs = when (mode) {
            0 -> eventDataStore.joined(eventId, pageInfo, searchQuery)
            else -> eventDataStore.invited(eventId, pageInfo, searchQuery)
        }
        obs.doOnSubscribe {
            ui.showLoadingMore()
        }.observeOnUiThread().doOnNext {
            // This runs on the main thread before the subscribe callback, so the cursor is already
            // advanced when the page is shown.
            pageInfo.cursor = it.cursor
        }.doOnTerminateAction {
            ui.hideLoadingMore()
        }.take(1).subscribe({ response ->
            showParticipants(response)
        }, { error ->
            ui.showError(error)
        }).also { pageRequest = it }.addTo(disposables)

    }

    private fun showParticipants(response: ParticipantsResponse) {
        indexContacts(response.participants)
        val watchingCount = response.numWatching
        // Both cases show the list. For example, numWatching 3 with no search inserts a
        // placeholder EventContact(null) at index 0 ahead of the guests. With a search active no
        // placeholder is added, and with 0 watchers and no guests the empty state is shown.
        if (watchingCount <= 0 && guestsByKey.isEmpty()) {
            ui.showParticipantList(watchingCount, ArrayList(), event)
            updateEmptyState()
        } else {
            ui.showLoading()
            val guests = ArrayList(guestsByKey.values)
            if (watchingCount > 0 && !hasSearchQuery) {
                guests.add(0, EventContact(null))
            }
            ui.showParticipantList(watchingCount, guests, event)
        }
    }

    private fun indexContacts(participants: List<EventContact>) {

        participants.forEach {
            // Participants with neither id are skipped. A repeated key overwrites the value but
            // keeps its first position in the LinkedHashMap.
            val key = it.contact?.id ?: it.guestId ?: return@forEach
            guestsByKey[key] = it
        }
    }

    private val hasSearchQuery
        get() = searchQuery.isNotEmpty()


    fun uninviteGuest(guest: EventContact) {
        // Does nothing when either the event id or the guest id is null.
        ifNotNull<String, String, Unit>(event?.id, guest.guestId) { eventId, guestId ->
            eventDataStore.uninviteGuests(eventId, mutableListOf(guestId))
                .doOnSubscribe {
                    ui.showLoadingMore()
                }.observeOnMain().doOnErrorOrSuccessAction {
                    ui.hideLoadingMore()
                }.subscribe({ event ->
                    onEventChanged(event)
                    ui.showEventDetails(event)
                }, { error ->
                    ui.showError(error)
                }).addTo(disposables)
        }

    }

    /**
     * Stores the new event, notifies the listener, then asks the view to reset its list. No guest
     * page is requested here.
     */
    fun onEventChanged(event: Event){
        this.event = event
        listener?.onEventUpdated(event)
        ui.resetGuestList()
        ui.showEventInfo(event)
    }


    fun resetGuests() {
        // The order matters: cancel first, then clear the cursor and the map, so the reload starts
        // from an empty state.
        pageRequest?.dispose()
        pageInfo.cursor = null
        guestsByKey.clear()
        loadMoreGuests()
    }


    private fun onJoinedOption(eventContact: EventContact, option: Int) {
        // Option 1 adds the guest locally and option 2 starts a paid invite. Any other value,
        // including -1, is ignored.
        when (option) {
            1 -> addGuestAndRefresh(eventContact)
            2 -> onPaidOptionSelected(eventContact)

        }

    }

    fun onPaidOptionSelected(guest: EventContact) {
        ifNotNull(event, guest.guestId) { event, guestId ->
            val transaction = EventTransaction(
                event.id,
                event.name,
                guest.numTickets,
                guest.numTickets,
                event.isPublicEvent
            )

            ui.showPaidInvite(transaction, guest.priceAmount.toLong(), guest.priceAsset.orEmpty(), guestId)
        }

    }

    private fun addGuestAndRefresh(eventContact: EventContact) {
        // Uses the same key rule as indexContacts. A contact with no id is not stored, but the
        // current map is still shown again.
        val key = eventContact.contact?.id ?: eventContact.guestId
        if (key != null) guestsByKey[key] = eventContact
        ui.showGuests(ArrayList(guestsByKey.values))
    }


    fun updateEmptyState() {
        val hasQuery = hasSearchQuery
        when (mode) {
            0 -> ui.showJoinedEmptyState(hasQuery)
            1 -> ui.showEmptyState(hasQuery)
        }

    }


    interface Listener {

        fun onEventUpdated(event: Event)

    }

    interface GuestsView : BasePresenter.BaseView {
        fun showLoading()
        fun showEmptyState(hasQuery: Boolean)
        fun showJoinedEmptyState(hasQuery: Boolean)
        fun showGuests(guests: ArrayList<EventContact>)
        fun showInviteList(event: Event, guestList: ArrayList<EventContact>)
        fun showParticipantList( totalWatching: Int, guestList: ArrayList<EventContact>, event: Event?)
        fun showEventInfo(event:Event)
        fun showLoadingMore()
        fun hideLoadingMore()
        fun showError(error: Throwable)
        fun openDeeplink(deeplink: String?)
        fun showGuestOptions(anchor: Any, contact: EventContact)
        fun openInviteDialog(params: EventJoinedOptionsParams)
        fun showEventDetails(event: Event)
        fun resetGuestList()
        fun showPaidInvite(
            transaction: EventTransaction,
            priceAmount: Long,
            priceAsset: String,
            guestId: String
        )
    }


    override fun release() {
        listener = null
    }

    fun observeJoinedResult(resultForCode: Flowable<ActivityResultBundle>) {
        // Runs only in mode 0. A missing contact extra becomes EventContact() and a missing option
        // becomes -1. Results that have neither a contact nor an option are dropped.
        if (mode == 0) resultForCode.map {
            val contact = it.data?.getParcelableExtra<EventContact>("args.joined.contact") ?: EventContact()
            val option = it.data?.getIntExtra("args.joined.option", -1) ?: -1
            Pair(contact, option)
        }.filter { (contact, option) ->
            contact.contact != null || option != -1
        }.applySchedulers()
            .subscribe({ (contact, option) ->
            onJoinedOption(contact, option)
        }, { error ->
            ui.showError(error)
        }).addTo(disposables)


    }


    companion object


}
