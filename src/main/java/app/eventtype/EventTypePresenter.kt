/*
 * Makes the decisions for the event-type step: it maps the chosen cell to an EventType, checks
 * whether the basic-event limit is reached and records an analytics event for each user action.
 * The fragment calls the public methods, and results flow back out through the EventTypeView
 * callbacks.
 */
package app.eventtype

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventSettings
import com.melletix.data.model.event.EventType
import com.melletix.presentation.events_v2.GalteLorState
import galtelor.EventCreationGate
import galtelor.resolveCreationGate

class EventTypePresenter(
    override var ui: EventTypeView,
    private val tracker: AnalyticsTracker
) : BasePresenter<EventTypePresenter.EventTypeView>(ui) {

    interface EventTypeView : GenericErrorListener {
        fun showBasicLimitBanner(limit: Int)
        fun enableNextButton()
        fun hideLimitBanner()
        fun shouldLockSelection()
        fun goBackToContainer()
        fun saveEventRequest()
    }

    companion object Factory {
        fun create(ui: EventTypeView): EventTypePresenter {
            return EventTypePresenter(ui, AnalyticsTracker.getInstance())
        }
    }

    private fun trackNextClick() {
        tracker.trackRaw("events_new_type_cta_next")
    }

    private fun trackFreeSecondaryClick() {
        tracker.trackRaw("events_new_type_free_secondary_click")
    }

    private fun trackPremiumMainClick() {
        tracker.trackRaw("events_new_type_premium_main_click")
    }

    private fun resetTicketTypesIfChanged(currentEvent: EventRequest, type: EventType) {
        // A change of type invalidates the ticket types already defined, so they are cleared on
        // the incoming request. Keeping the same type leaves them untouched.
        if (currentEvent.type != type) {
            currentEvent.ticketTypes.clear()
        }
    }

    /**
     * Example: a BASIC request with two ticket types and the monetized cell checked has its list
     * cleared and comes back as a copy with type UNLIMITED.
     */
    fun updateEventType(isMonetizedSelected: Boolean, currentEvent: EventRequest): EventRequest {
        val newType = if (isMonetizedSelected)
            EventType.UNLIMITED
        else
            EventType.BASIC

        resetTicketTypesIfChanged(currentEvent, newType)

        return currentEvent.copy(type = newType)
    }

    fun applyEventSettings(settings: EventSettings?, state: GalteLorState) {
        // Only LimitExceeded shows the banner with the gate's count, locks the free option and
        // logs the banner display. Every other gate result just hides the banner.
        when (val gate = resolveCreationGate(settings, state)) {
            is EventCreationGate.LimitExceeded -> {
                ui.showBasicLimitBanner(gate.count)
                ui.shouldLockSelection()
                tracker.trackRaw("events_limit_basic_banner_display")
            }
            else -> ui.hideLimitBanner()

        }
    }

    fun onNextClicked() {
        // Saving comes before advancing, so the host holds the updated request when it moves to
        // the next step.
        trackNextClick()
        ui.saveEventRequest()
        ui.goBackToContainer()
    }

    fun onPremiumSelected() {
        ui.enableNextButton()
        trackPremiumMainClick()
    }

    fun onFreeSelected() {
        ui.enableNextButton()
        trackFreeSecondaryClick()
    }
}
