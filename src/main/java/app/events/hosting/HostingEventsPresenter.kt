/*
 * Loads the events a user hosts as two cursor-paged lists, active and past, and turns them into
 * rows for the view. refreshAllEvents clears state and fetches the first page of both lists
 * together, showing an empty-state screen when both come back empty; loadMore then pages further,
 * finishing the active list before the past one. Each response updates its cursor, merges events
 * deduplicated by id, replaces its total and rebuilds every row through publishList. Toggling the
 * past section moves its events between pastEvents and hiddenEvents, so only the visible ones
 * become cards. Every subscription is added to disposables.
 */
package app.events.hosting

import adapter.delegate.ListItem
import app.base.GenericErrorListener
import app.base.Presenter
import app.events.logic.EventRepository
import app.events2.EventCardFactory
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.home.cells.InformationIllustrationAdapter.InformationIllustrationModel
import app.home.cells.SmallButtonAdapter.SmallButtonModel
import app.home.cells.TitleDelegate.Model as TitleModel
import app.rx.addTo
import text.ResourceText
import com.melletix.R
import com.melletix.bluerocket.view.buttons.SmallButtonMode
import com.melletix.bluerocket.view.info_communication.InformationIllustration
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventsResponse
import com.melletix.data.model.generic.PageInfo
import io.reactivex.Maybe

class HostingEventsPresenter(ui: HostingEventsView,
                             private val eventsDataStore: EventRepository): Presenter<HostingEventsPresenter.HostingEventsView>(ui) {
    /**
     * Returns the private view field, which is set from the constructor argument.
     */
    override val ui: HostingEventsView
        get() {
            return view
        }

    private var view = ui

    companion object HostingEventsPresenterFactory {
        fun create(ui: HostingEventsView): HostingEventsPresenter {
            return HostingEventsPresenter(ui, EventRepository.create())
        }
    }

    /**
     * loadMore treats a null cursor in either page as no further page to fetch for that list.
     */
    private var activePage = PageInfo.emptyDefaultPage()
    private var pastPage = PageInfo.emptyDefaultPage()

    private var activeEvents = listOf<Event>()
    private var pastEvents = listOf<Event>()
    /**
     * Holds past events moved out of view by the toggle; publishList still shows the past title
     * row when only this list is non-empty.
     */
    private var hiddenEvents = listOf<Event>()
    private var pastSectionExpanded = false

    /**
     * Replaced by each response's total, or 0 when the response has none, and passed to the
     * section title rows.
     */
    private var activeTotal = 0
    private var pastTotal = 0

    interface HostingEventsView: GenericErrorListener {
        fun showLoading()
        fun hideLoading()
        fun showItems(items: List<ListItem>)
        fun onDataLoaded()
    }

    private fun resetState() {
        activeEvents = emptyList()
        pastEvents = emptyList()
        hiddenEvents = emptyList()
        activePage = PageInfo.emptyDefaultPage()
        pastPage = PageInfo.emptyDefaultPage()
        pastSectionExpanded = false
    }

    private fun updateActiveCursor(cursor: String?) {
        activePage = activePage.copy(cursor = cursor)
    }

    private fun updatePastCursor(cursor: String?) {
        pastPage = pastPage.copy(cursor = cursor)
    }

    /**
     * While the active cursor is non-null, each call fetches only the next active page; past pages
     * are requested only once the active cursor is null. With both cursors null the call does
     * nothing.
     */
    fun loadMore() {
        when {
            activePage.cursor != null -> {
                loadActiveEvents()
            }
            pastPage.cursor != null -> {
                loadPastEvents()
            }
        }
    }

    /**
     * Only the "TitlePast" id toggles anything; any other id is ignored.
     */
    fun onListToggled(listId: String) {
        when (listId) {
            "TitlePast" -> {
                togglePastSection()
            }
            else -> { }
        }
    }

    /**
     * Example: with 3 past events and the flag false, a call leaves pastEvents empty, hiddenEvents
     * with 3 and the flag true; the next call moves the 3 back and clears hiddenEvents.
     */
    private fun togglePastSection() {
        if (!pastSectionExpanded)  {
            hiddenEvents = pastEvents
            pastEvents = emptyList()
        } else {
            pastEvents = hiddenEvents
            hiddenEvents = emptyList()
        }
        pastSectionExpanded = !pastSectionExpanded
        publishList()
    }

    private fun loadActiveEvents() {
        // On error the cursor is left as it was, so the next loadMore requests the same page
        // again.
        eventsDataStore.fetchHostingActive(activePage.cursor, activePage.count).subscribeNewThreadObserveMain()
            .subscribe({ events ->
                handleActiveResponse(events)
            }, {
                ui.manageGenericError(it)
            }).addTo(disposables)
    }

    private fun loadPastEvents() {
        eventsDataStore.fetchHostingPast(pastPage.cursor, pastPage.count).subscribeNewThreadObserveMain()
            .subscribe({ events ->
                handlePastResponse(events)
            }, {
                ui.manageGenericError(it)
            }).addTo(disposables)
    }

    private fun handleActiveResponse(response: EventsResponse) {
        updateActiveCursor(response.cursor)
        mergeActiveEvents(response)
        publishList()
    }

    private fun handlePastResponse(response: EventsResponse) {
        updatePastCursor(response.cursor)
        mergePastEvents(response)
        publishList()
    }

    private fun mergeActiveEvents(response: EventsResponse) {
        // Example: current ids [1, 2] plus a page with [2, 3] give [1, 2, 3], keeping the older
        // copy of id 2; a null events list adds nothing.
        activeEvents = (activeEvents + (response.events ?: emptyList())).distinctBy { it.id }
        activeTotal = response.total ?: 0
    }

    private fun mergePastEvents(response: EventsResponse) {
        // Same merge rule as the active list: first copy of an id wins, total is replaced. While
        // the section is collapsed (pastSectionExpanded true), a page joins the hidden events.
        if (!pastSectionExpanded) {
            pastEvents = (pastEvents + (response.events ?: emptyList())).distinctBy { it.id }
        } else {
            hiddenEvents = (hiddenEvents + (response.events ?: emptyList())).distinctBy { it.id }
        }
        pastTotal = response.total ?: 0
    }


    /**
     * Rebuilds the whole row list on every call instead of appending. Events with a null id are
     * filtered out before the !!, and card indexes count only the kept events. The bottom spacing
     * row is always added, so the view gets at least one row.
     */
    private fun publishList() {
        val list = arrayListOf<ListItem>()

        // Active Section
        if (activeEvents.isNotEmpty()) {
            list.add(EventCardFactory.activeTitleRow(activeTotal))
            activeEvents.filter { it.id != null }
                    .forEachIndexed { index, event ->
                        list.add(EventCardFactory.toEventCard(event, "EventActive", index, event.id!!))
                    }
        }

        // Past Section
        if (pastEvents.isNotEmpty() || hiddenEvents.isNotEmpty()) {
            list.add(EventCardFactory.pastTitleRow(pastTotal, pastSectionExpanded))
            pastEvents.filter { it.id != null }
                    .forEachIndexed { index, event ->
                        list.add(EventCardFactory.toEventCard(event, "EventPast", index, event.id!!))
                    }
        }

        list.add(EventCardFactory.bottomSpacingRow())

        ui.showItems(list)
    }

    /**
     * resetState runs first so both requests use the fresh default pages. The zip emits only when
     * both fetches succeed; an error from either goes to manageGenericError, and hideLoading runs
     * on success or error.
     */
    fun refreshAllEvents() {
        resetState()
        Maybe.zip(eventsDataStore.fetchHostingActive(activePage.cursor, activePage.count), eventsDataStore.fetchHostingPast(pastPage.cursor, pastPage.count), { active, past -> Pair(active, past) }).subscribeNewThreadObserveMain()
                .doOnSubscribe {
                    ui.showLoading()
                }.doOnErrorOrSuccessAction {
                    ui.hideLoading()
                }.subscribe({ response ->
                    processBothResponses(response)
                }, {
                    ui.manageGenericError(it)
                }).addTo(disposables)
    }

    private fun processBothResponses(response: Pair<EventsResponse, EventsResponse>) {
        val activeResponse = response.first
        val pastResponse = response.second

        // The empty state is chosen only when both lists are null or empty; cursors and stored
        // events are then left as resetState set them.
        when {
            activeResponse.events.isNullOrEmpty() && pastResponse.events.isNullOrEmpty() -> {
                showEmptyState()
                return
            }
        }

        updateActiveCursor(activeResponse.cursor)
        updatePastCursor(pastResponse.cursor)

        mergeActiveEvents(activeResponse)
        mergePastEvents(pastResponse)

        publishList()
        // Called only after a refresh that returned events, never after a loadMore page.
        ui.onDataLoaded()
    }

    /**
     * Replaces the whole list with three fixed rows: a title, an illustration block and a tertiary
     * small button, each with a fixed listId.
     */
    private fun showEmptyState() {
        val list = arrayListOf<ListItem>()
        list.add(TitleModel(listId = "empty_title_row", title = ResourceText(R.string.events_hosting_empty_state_title)))
        list.add(InformationIllustrationModel(
                listId = "information_illustration_row",
                title = ResourceText(R.string.events_hosting_carrousel_intro_title),
                description = ResourceText(R.string.events_hosting_carrousel_intro_message),
                illustration = R.drawable.ic_events_generic_br,
                mode = InformationIllustration.Mode.PART_SCREEN
        ))
        list.add(SmallButtonModel(
                listId = "see_how_it_works_button",
                text = ResourceText(R.string.events_hosting_empty_state_carrousel_link),
                backgroundColor = R.attr.android_background,
                mode = SmallButtonMode.TERTIARY
        ))
        ui.showItems(list)
    }
}
