/*
 * Builds the event screen from three attended-event lists: pending invites, upcoming and past.
 * refreshData clears paging and lists, zips the three fetches into one Triple, and
 * onEventsReceived stores totals and invites. getPendingInvites fetches the next pending page from
 * the saved cursor and appends it. Toggling the invite title moves invites between pendingInvites
 * and stashedInvites. Every state change ends in renderItems, which rebuilds the whole row list
 * from these fields, and each subscription is added to disposables.
 */
package app.events3

import adapter.delegate.ListItem
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.events.logic.EventRepository
import app.events2.EventCardFactory
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import io.reactivex.Maybe
import io.reactivex.rxkotlin.addTo
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventsResponse
import com.melletix.data.model.generic.PageInfo

class EventsPresenter(
    private val view: EventsView,
    private val eventsDataStore: EventRepository
) : BasePresenter<EventsPresenter.EventsView>(view) {

    companion object {
        fun create(ui: EventsView): EventsPresenter {
            return EventsPresenter(ui, EventRepository.create())
        }
    }
    /**
     * When true, invites sit in stashedInvites and no pending cards are rendered.
     */
    private var showingPending = false
    private var pendingTotal = 0
    private var upcomingTotal = 0
    private var pastTotal = 0
    private var pendingPage = PageInfo.emptyDefaultPage()
    /**
     * Upcoming and past pages are never reassigned here, so each fetch asks for the first 2
     * upcoming and 1 past event.
     */
    private var upcomingPage = PageInfo(cursor = null, count = 2)
    private var pastPage = PageInfo(cursor = null, count = 1)
    private var upcomingEvents: List<Event> = emptyList()
    private var pendingInvites: List<Event> = emptyList()
    private var stashedInvites: List<Event> = emptyList()
    override val ui: EventsView
        get() = view


    private fun applyUpcomingPage(response: EventsResponse) {
        upcomingEvents = response.events.orEmpty()
        upcomingTotal = response.total ?: 0
    }

    private fun onPendingReceived(response: EventsResponse) {
        // The cursor is saved before merging so the next getPendingInvites continues after this
        // page.
        pendingPage = pendingPage.copy(cursor = response.cursor)
        mergePendingInvites(response)
        renderItems()
    }

    // Appends the received invites, keeping only the first one per id
    private fun mergePendingInvites(response: EventsResponse) {
        val incoming = response.events.orEmpty()
        val seen = HashSet<String?>()
        // seen.add returns false for a repeated id, so existing [A,B] plus incoming [B,C] gives
        // [A,B,C], and older entries win; only the first event with a null id survives.
        val unique = (pendingInvites + incoming).filter { seen.add(it.id) }
        pendingInvites = unique
        // The total is replaced by the latest response, not summed across pages.
        pendingTotal = response.total ?: 0
    }

    private fun onEventsReceived(triple: Triple<EventsResponse, EventsResponse, EventsResponse>) {
        val (pendingResponse, upcomingResponse, pastResponse) = triple
        applyUpcomingPage(upcomingResponse)
        pendingPage = pendingPage.copy(cursor = pendingResponse.cursor)
        mergePendingInvites(pendingResponse)
        pastTotal = pastResponse.total ?: 0
        renderItems()
    }

    private fun renderItems() {
        val items = ArrayList<ListItem>()
        val factory = EventCardFactory
        // Stashed invites count too, so a collapsed section still shows its title instead of the
        // empty-invites row.
        val hasInvites = pendingInvites.isNotEmpty() || stashedInvites.isNotEmpty()

        items.add(factory.upcomingTitleRow(upcomingTotal, pastTotal))
        if (upcomingEvents.isEmpty()) {
            items.add(factory.emptyTicketCard())
        } else {
            upcomingEvents.forEachIndexed { index, event ->
                items.add(factory.toTicketCard(event, "EventUpcoming", index))
            }
        }

        items.add(factory.pendingTitleRow(pendingTotal, showingPending, !hasInvites))
        if (!hasInvites) {
            items.add(factory.emptyPendingInvitesRow())
        } else if (!showingPending) {
            // Events without an id are dropped before indexing, so the index counts only kept
            // cards and the later !! cannot fail.
            pendingInvites.filter { it.id != null }.forEachIndexed { index, event ->
                items.add(
                    factory.toEventCard(
                        event = event,
                        prefix = "EventPending",
                        index = index,
                        eventId = event.id!!
                    )
                )
            }
        }

        items.add(factory.bottomSpacingRow())
        ui.showItems(items)
    }

    fun refreshData() {
        // Clearing before the fetch stops mergePendingInvites from appending to invites from an
        // earlier load; the totals keep their old values until the response arrives.
        pendingPage = PageInfo.emptyDefaultPage()
        pendingInvites = emptyList()
        stashedInvites = emptyList()
        upcomingEvents = emptyList()

        val pendingObs = eventsDataStore.fetchAttendingPending(pendingPage.cursor, pendingPage.count)
        val upcomingObs = eventsDataStore.fetchAttendingUpcoming(upcomingPage.cursor, upcomingPage.count)
        val pastObs = eventsDataStore.fetchAttendingPast(pastPage.cursor, pastPage.count)

        // zip emits only when all three Maybes succeed; if one completes empty, nothing reaches
        // onEventsReceived, and an error from any goes to manageGenericError.
        Maybe.zip(pendingObs, upcomingObs, pastObs) { pending: EventsResponse, upcoming: EventsResponse, past: EventsResponse ->
            Triple(pending, upcoming, past)
        }.subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(
                this::onEventsReceived,
                ui::manageGenericError
            )
            .addTo(disposables)
    }

    fun getPendingInvites() {
        eventsDataStore.fetchAttendingPending(pendingPage.cursor, pendingPage.count)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(
                this::onPendingReceived,
                ui::manageGenericError
            )
            .addTo(disposables)
    }

    private fun toggleInviteTab() {
        if (showingPending) {
            // Reopening puts the stashed invites first, then any loaded while collapsed;
            // distinctBy keeps the first per id, so stash [A,B] plus pending [B,C] gives [A,B,C].
            pendingInvites = (stashedInvites + pendingInvites).distinctBy { it.id }
            stashedInvites = emptyList()
        } else {
            stashedInvites = pendingInvites
            pendingInvites = emptyList()
        }
        showingPending = !showingPending
        renderItems()
    }

    fun onTitleClicked(listId: String) {
        when (listId) {
            "TitleEmptyPendingInvites" -> toggleInviteTab()
            "TitleUpcoming" -> {
                // The scroll happens only when hasAnyEvents accepts the current upcoming and past
                // totals.
                if (EventCardFactory.hasAnyEvents(upcomingTotal, pastTotal)) {
                    onUpcomingTitleClicked()
                }
            }
        }
    }

    private fun onUpcomingTitleClicked() {
        ui.scrollToUpcoming()
    }
    interface EventsView : GenericErrorListener {
        fun scrollToUpcoming()
        fun hideLoading()
        fun showLoading()
        fun showItems(items: List<ListItem>)
    }
}
