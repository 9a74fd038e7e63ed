/*
 * Drives a success screen shown after an event is created or edited, or after tickets are bought.
 * Setting useCase at once picks which success variant the view shows. The same value later chooses
 * the analytics name for next, invite and share taps, and decides where next leads. setEvent must
 * be called before any click handler, because they all read the lateinit event.
 */
package app.events.success

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import com.melletix.data.model.event.Event
import com.melletix.presentation.events_v2.add_edit.success.EventSuccessUseCase

class EventSuccessPresenter : BasePresenter<EventSuccessPresenter.EventSuccessView> {

    override val ui: EventSuccessView
    /**
     * The property starts as UNKNOWN, for which showForUseCase makes no view call, so no success
     * variant is shown until a real use case is assigned.
     */
    var useCase: EventSuccessUseCase = EventSuccessUseCase.UNKNOWN
        set(value) {
            // This runs with the incoming value before the field is written, so the view is
            // updated from the new use case while the property still holds the old one.
            showForUseCase(value)
            field = value
        }
    private val tracker: AnalyticsTracker
    /**
     * Reading this before setEvent throws UninitializedPropertyAccessException.
     */
    private lateinit var event: Event

    constructor(
        ui: EventSuccessView,
        tracker: AnalyticsTracker
    ) : super(ui) {
        this.ui = ui
        this.tracker = tracker
    }

    fun setEvent(event: Event) {
        this.event = event
    }

    fun onNextClicked() {
        val eventId = this.event.id
        // Tracking happens before navigation, whether or not any navigation follows. For example,
        // EVENT_CREATED with id "42" logs "events_new_sucess_next" and then calls
        // openEventById("42"). With a null id, only the log is sent.
        trackNextEvent()
        when {
            canInvite(this.useCase) -> {
                ui.showEventDetails(event)
            }
            // This branch is reached only for use cases outside canInvite's list, such as
            // EVENT_CREATED.
            eventId != null -> ui.openEventById(eventId)
        }
    }

    fun onInviteClicked() {
        val eventId = this.event.id
        // A null id skips both the analytics call and the invite screen.
        if (eventId != null) {
            trackInviteEvent()
            ui.openInvite(eventId)
        }
    }

    fun onShareClicked() {
        val magicLink = this.event.magicLink
        // Without a magic link, the tap is ignored and nothing is tracked.
        if (magicLink != null) {
            trackShareEvent()
            ui.shareMagicLink(magicLink)
        }
    }

    private fun showForUseCase(esuc: EventSuccessUseCase) {
        when (esuc) {
            EventSuccessUseCase.EVENT_EDITED -> ui.showEventEdited()
            EventSuccessUseCase.EVENT_CREATED -> ui.showEventCreated()
            EventSuccessUseCase.TICKETS_BOUGHT_CAN_INVITE -> ui.showTicketsBoughtCanInvite()
            EventSuccessUseCase.TICKETS_BOUGHT_CANNOT_INVITE ->
                ui.showTicketsBoughtCannotInvite()
            else -> {
                // nothing to do
            }
        }
    }

    // Use cases for which "next" shows the event details instead of opening the event by id
    private fun canInvite(useCase: EventSuccessUseCase): Boolean {
        return when (useCase) {
            EventSuccessUseCase.EVENT_EDITED,
            EventSuccessUseCase.TICKETS_BOUGHT_CAN_INVITE,
            EventSuccessUseCase.TICKETS_BOUGHT_CANNOT_INVITE -> true
            else -> false
        }
    }

    private fun trackNextEvent() {
        // Only EVENT_CREATED and EVENT_EDITED are tracked here and in the two methods below, so
        // ticket-purchase cases log nothing.
        when (this.useCase) {
            EventSuccessUseCase.EVENT_CREATED ->
                this.tracker.trackEvent("events_new_sucess_next")
            EventSuccessUseCase.EVENT_EDITED ->
                this.tracker.trackEvent("events_new_edit_sucess_next")
            else -> {
                // nothing to do
            }
        }
    }

    private fun trackInviteEvent() {
        when (this.useCase) {
            EventSuccessUseCase.EVENT_CREATED ->
                this.tracker.trackEvent("events_new_success_invite")
            EventSuccessUseCase.EVENT_EDITED ->
                this.tracker.trackEvent("events_new_edit_success_invite")
            else -> {
                // nothing to do
            }
        }
    }

    private fun trackShareEvent() {
        when (this.useCase) {
            EventSuccessUseCase.EVENT_CREATED ->
                this.tracker.trackEvent("events_new_success_share")
            EventSuccessUseCase.EVENT_EDITED ->
                this.tracker.trackEvent("events_new_edit_success_share")
            else -> {
                // nothing to do
            }
        }
    }

    interface EventSuccessView : GenericErrorListener {
        fun showEventEdited()
        fun showEventCreated()
        fun showTicketsBoughtCannotInvite()
        fun showTicketsBoughtCanInvite()
        fun openInvite(eventId: String)
        fun openEventById(eventId: String)
        fun showEventDetails(details: Event)
        fun shareMagicLink(link: String)
    }

    companion object EventSuccessPresenterFactory {
        /**
         * The tracker defaults to the shared AnalyticsTracker instance, and passing another one
         * replaces where the presenter's analytics go.
         */
        fun create(
            ui: EventSuccessView,
            tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ): EventSuccessPresenter = EventSuccessPresenter(ui, tracker)
    }
}
