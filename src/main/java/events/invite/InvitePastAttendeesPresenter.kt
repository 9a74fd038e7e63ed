/*
 * Drives a screen that picks one of the user's past events and transfers its guests for the event
 * being invited to. loadEvents fetches a page of past events for the given event id, and each
 * response is appended to an in-memory list that is then rendered as list items. onQueryChanged
 * selects the loaded event whose id equals the query. onInviteClick then calls transferGuests with
 * the stored id and the selected event's id, and shows a success screen. Each request subscribes
 * on a new thread and observes on main, and each subscription is added to disposables.
 */
package events.invite

import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.events.logic.EventRepository
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import com.melletix.R
import com.melletix.data.model.event.InvitePastAttendeesEvent
import com.melletix.data.model.event.InvitePastAttendeesEventsResponse
import com.melletix.data.model.generic.PageInfo
import text.PluralText
import text.ResourceText
import success.SuccessOperationConfig

class InvitePastAttendeesPresenter(override val ui: InvitePastAttendeesView,
                                   private val eventsDataStore: EventRepository,
                                   private val tracker: AnalyticsTracker) : Presenter<InvitePastAttendeesPresenter.InvitePastAttendeesView>(ui) {
    /**
     * Set by loadEvents; onInviteClick returns early until it has a value.
     */
    private var eventId: String? = null
    /**
     * Starts as the empty default page. Each response replaces only the cursor and keeps the
     * count, so the next loadEvents continues from that cursor.
     */
    private var pageInfo: PageInfo = PageInfo.emptyDefaultPage()
    /**
     * Grows with every response and is never cleared here, so repeated loads add to it.
     */
    private var events: List<InvitePastAttendeesEvent> = emptyList()
    private var searchQuery: String? = null

    /**
     * Rebuilds the whole list on every call. The title comes first, then one cell per event (ids
     * by index) or the empty-state row, and the spacer always comes last.
     */
    private fun refreshList() {
        val items = arrayListOf<ListItem>(InvitePastAttendeesItems.titleItem())
        if (events.isNotEmpty()) {
            events.forEachIndexed { index, event ->
                items.add(InvitePastAttendeesItems.eventItem(index, event))
            }
        } else {
            items.add(InvitePastAttendeesItems.emptyStateItem())
        }
        items.add(InvitePastAttendeesItems.spacerItem())
        ui.showItems(items)
    }

    fun loadEvents(toEventId: String) {
        eventId = toEventId
        eventsDataStore.getInvitePastAttendees(toEventId,
                pageInfo.cursor,
                pageInfo.count)
                .subscribeNewThreadObserveMain()
                .subscribe(::onEventsReceived, ui::manageGenericError)
                .addTo(disposables)
    }

    private fun showSuccessScreen(joined: Int) {
        ui.showSuccess(buildSuccessScreen(joined))
    }

    private fun buildSuccessScreen(joined: Int): SuccessOperationConfig {
        return SuccessOperationConfig(
                title = PluralText(R.plurals.events_invite_past_attendees_success_text, joined),
                primaryAction = ResourceText(R.string.events_invite_past_attendees_done),
                image = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_br),
                screenName = "event_past_attendees_success_screen")
    }

    private fun onEventsReceived(eventsResponse: InvitePastAttendeesEventsResponse) {
        // A null events field is treated as an empty page, but the cursor is still updated and the
        // list is re-rendered.
        events += (eventsResponse.events ?: emptyList())
        pageInfo = pageInfo.copy(cursor = eventsResponse.cursor)
        refreshList()
    }


    fun onQueryChanged(query: String?) {
        this.searchQuery = query
        // The query is compared exactly against event ids. A query that matches no loaded id shows
        // the empty state instead of a count.
        val event = findSelectedEvent()

        if (event == null) {
            ui.showEmpty()
        } else {
            ui.showJoinedCount(event.joined)
        }
    }


    fun onInviteClick() {
        // Both guards return silently, so nothing is tracked or sent when no event is selected or
        // when loadEvents has not yet stored an id.
        val event = findSelectedEvent() ?: return
        val from = eventId ?: return
        // Tracking runs before the transfer is requested, so a transfer that later fails is still
        // recorded as a confirm.
        trackConfirm(event.id)
        sendInvites(event, from)
    }

    private fun trackConfirm(eventId: String) {
        tracker.trackEvent("event_invite_past_attendees_confirm",
                mapOf("event_id" to eventId))
    }

    private fun sendInvites(event: InvitePastAttendeesEvent, from: String) {
        eventsDataStore.transferGuests(from, event.id)
                .subscribeNewThreadObserveMain()
                .subscribe({ showSuccessScreen(event.joined) }, ui::manageGenericError)
                .addTo(disposables)
    }


    private fun findSelectedEvent(): InvitePastAttendeesEvent? {
        return events.find { it.id == searchQuery }
    }

    interface InvitePastAttendeesView : GenericErrorListener {
        fun showItems(items: List<ListItem>)
        fun showJoinedCount(joined: Int)
        fun showSuccess(successOperationConfig: SuccessOperationConfig)
        fun showEmpty()
    }

    companion object {
        /**
         * The defaults wire the repository from EventRepository.create and the shared tracker
         * instance; callers can pass their own.
         */
        fun create(ui: InvitePastAttendeesView,
                   eventDataStoreV2: EventRepository = EventRepository.create(),
                   tracker: AnalyticsTracker = AnalyticsTracker.getInstance()): InvitePastAttendeesPresenter {

            return InvitePastAttendeesPresenter(ui, eventDataStoreV2, tracker)
        }
    }
}
