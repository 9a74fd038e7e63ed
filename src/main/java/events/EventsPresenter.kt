/*
 * Drives the attended-events screen: it fetches upcoming and past events page by page from
 * EventRepository, merges each page into its own lists and rebuilds the whole row list for
 * EventsView after every change. refresh clears state and loads the first pages of both sections
 * together behind a loading indicator. loadMore then pages upcoming events until their cursor is
 * null, and only after that pages past ones. The past section can be collapsed, which moves its
 * events into hiddenEvents until it is expanded again, and loadFaqSetting logs a click and then
 * asks the settings for the FAQ link.
 */
package events

import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.events.logic.EventRepository
import app.events2.EventCardFactory
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.repository.SettingsRepository
import app.rx.addTo
import app.settings.SettingsFetcher
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventsResponse
import com.melletix.data.model.generic.PageInfo
import io.reactivex.Maybe
import io.reactivex.functions.Consumer

class EventsPresenter(
    ui: EventsView,
    private val eventsDataStore: EventRepository,
    private val settingsDataStore: SettingsRepository,
    private val tracker: AnalyticsTracker
) : Presenter<EventsPresenter.EventsView>(ui) {
    override val ui: EventsView
        get() = view
    private val view = ui
    /**
     * Totals come from the latest response for each section and feed the title rows; resetState
     * leaves them unchanged.
     */
    private var upcomingTotal = 0
    private var pastTotal = 0
    private var upcomingPage = PageInfo.emptyDefaultPage()
    private var pastPage = PageInfo.emptyDefaultPage()
    private var upcomingEvents = emptyList<Event>()
    private var pastEvents = emptyList<Event>()
    /**
     * Holds past events while the past section is collapsed; renderRows shows the past title row
     * when either this list or pastEvents is non-empty.
     */
    private var hiddenEvents = emptyList<Event>()
    private var pastShown = false

    /**
     * Upcoming pages come first: past pages load only once the upcoming cursor is null, and
     * nothing loads when both cursors are null.
     */
    fun loadMore() {
        when {
            upcomingPage.cursor != null -> loadUpcomingEvents()
            pastPage.cursor != null -> loadPastEvents()
        }
    }

    fun refresh() {
        resetState()
        // This runs after resetState, so both fetches start from the default page.
        val upcomingEventDataSource = eventsDataStore.fetchAttendingUpcoming(upcomingPage.cursor, upcomingPage.count)
        val pastEventDataSource = eventsDataStore.fetchAttendingPast(pastPage.cursor, pastPage.count)
        // zip emits a single pair only when both sources succeed, so one render shows both
        // sections together.
        val both =
            Maybe.zip(upcomingEventDataSource, pastEventDataSource, { upcoming, past ->
                upcoming to past
            })
        both.subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(Consumer {
                onBothEventsReceived(it)
            }, Consumer {
                ui.manageGenericError(it)
            }).addTo(disposables)

    }

    private fun loadUpcomingEvents() {
        val upcomingEventDataSource = eventsDataStore.fetchAttendingUpcoming(upcomingPage.cursor, upcomingPage.count)
        upcomingEventDataSource.let {
            it.subscribeNewThreadObserveMain()
                .subscribe(Consumer {
                    onNextUpcomingEventsReceived(it)
                }, Consumer {
                    ui.manageGenericError(it)
                })
                .addTo(disposables)
        }
    }

    private fun loadPastEvents() {
        val pastEventDataSource = eventsDataStore.fetchAttendingPast(pastPage.cursor, pastPage.count)
        pastEventDataSource.let {
            it.subscribeNewThreadObserveMain()
                .subscribe(Consumer {
                    onNextPastEventsReceived(it)
                }, Consumer {
                    ui.manageGenericError(it)
                })
                .addTo(disposables)
        }
    }

    private fun onNextUpcomingEventsReceived(response: EventsResponse) {
        updateUpcomingCursor(response.cursor)
        mergeUpcomingEvents(response)
        renderRows()
    }

    private fun onNextPastEventsReceived(response: EventsResponse) {
        updatePastCursor(response.cursor)
        mergePastEvents(response)
        renderRows()
    }

    private fun onBothEventsReceived(it: Pair<EventsResponse, EventsResponse>) {
        updateUpcomingCursor(it.first.cursor)
        mergeUpcomingEvents(it.first)
        updatePastCursor(it.second.cursor)
        mergePastEvents(it.second)
        renderRows()
    }

    private fun mergeUpcomingEvents(response: EventsResponse) {
        // Appending and then calling distinctBy keeps the first copy of each id, so events
        // repeated across pages are dropped: [A, B] plus the page [B, C] gives [A, B, C]. All
        // events with a null id share one key, so only the first of them survives.
        upcomingEvents = (upcomingEvents + response.events.orEmpty()).distinctBy { it.id }
        upcomingTotal = response.total ?: 0
    }

    private fun mergePastEvents(response: EventsResponse) {
        // While the section is collapsed (pastShown true), a page joins the hidden events.
        if (!pastShown) {
            pastEvents = (pastEvents + response.events.orEmpty()).distinctBy { it.id }
        } else {
            hiddenEvents = (hiddenEvents + response.events.orEmpty()).distinctBy { it.id }
        }
        pastTotal = response.total ?: 0
    }

    private fun updateUpcomingCursor(cursor: String?) {
        upcomingPage = upcomingPage.copy(cursor = cursor)
    }

    private fun updatePastCursor(cursor: String?) {
        pastPage = pastPage.copy(cursor = cursor)
    }

    /**
     * Rebuilds every row from scratch: the upcoming title, then upcoming cards or one empty card,
     * then the past title and cards, then bottom spacing.
     */
    private fun renderRows() {
        val rows = ArrayList<ListItem>()
        rows.add(EventCardFactory.upcomingTicketsTitleRow(upcomingTotal))
        if (upcomingEvents.isNotEmpty()) {
            // Events without an id are dropped before indexing, so the index passed to each card
            // counts only the cards that are shown.
            upcomingEvents.filter { it.id != null }.forEachIndexed { index, event ->
                rows.add(EventCardFactory.toTicketCard(event, "EventUpcoming", index))
            }
        } else {
            rows.add(EventCardFactory.emptyTicketCard())
        }
        // While the section is collapsed, pastEvents is empty and only the past title row appears.
        if (pastEvents.isNotEmpty() || hiddenEvents.isNotEmpty()) {
            rows.add(EventCardFactory.pastTicketsTitleRow(pastTotal, pastShown))
            pastEvents.filter { it.id != null }.forEachIndexed { index, event ->
                rows.add(EventCardFactory.toTicketCard(event, "EventPast", index))
            }
        }
        rows.add(EventCardFactory.bottomSpacingRow())
        ui.showRows(rows)
    }

    private fun resetState() {
        upcomingEvents = emptyList()
        pastEvents = emptyList()
        hiddenEvents = emptyList()
        upcomingPage = PageInfo.emptyDefaultPage()
        pastPage = PageInfo.emptyDefaultPage()
        pastShown = false
    }

    fun onSectionExpanded(listId: String) {
        // Only the row with id TitlePast toggles anything; all other ids are ignored.
        if (listId == "TitlePast") togglePastSection()
    }

    private fun togglePastSection() {
        // Expanding moves the hidden events back, including any past pages that arrived while the
        // section was collapsed; collapsing moves the shown events out. The rows are redrawn
        // either way.
        if (pastShown) {
            pastEvents = hiddenEvents
            hiddenEvents = emptyList()
        } else {
            hiddenEvents = pastEvents
            pastEvents = emptyList()
        }
        pastShown = !pastShown
        renderRows()
    }

    fun loadFaqSetting() {
        // The click is tracked before the settings request, so it is logged even if loading fails.
        logFaqClick()
        SettingsFetcher.loadConstants(
            {
                ui.showFaqLink(it.eventsFaq)
            }, {
                ui.manageGenericError(it)
            }, settingsDataStore, disposables
        )
    }

    private fun logFaqClick() {
        tracker.trackEventAttributes(
            "events_faq_click",
            mapOf("firebase_screen" to "events_tickets_tab")
        )
    }

    interface EventsView : GenericErrorListener {
        fun showLoading()
        fun hideLoading()
        fun showRows(rows: List<ListItem>)
        fun showFaqLink(link: String?)
    }

    companion object Factory {
        /**
         * The defaults build the repositories and use the shared tracker instance, so callers
         * usually pass only the view.
         */
        fun create(
            ui: EventsView,
            eventDataStoreV2: EventRepository = EventRepository.create(),
            settingsDataStore: SettingsRepository = SettingsRepository.create(),
            tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ) = EventsPresenter(
            ui,
            eventDataStoreV2,
            settingsDataStore,
            tracker
        )
    }
}
