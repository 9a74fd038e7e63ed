/*
 * Presenter for the ticket editing screen; it turns user actions into analytics events and
 * TicketsView commands. Most handlers track an event, then call the view. The switch-suggestion
 * banner, the switch suggestion and the unlimited-purchase dialog run inside
 * profileDataStore.whenFeatureEnabled, keyed by flag names and tied to the presenter's
 * disposables. `state` is lateinit and must be assigned before any handler that reads it.
 * limitPurchaseEnabled links the unlimited-purchase flag to canEnableLimitPurchase.
 */
package app.events.addtickets

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.profile3.ProfileRepository
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventType
import com.melletix.presentation.events_v2.GalteLorState
import com.melletix.presentation.events_v2.add_edit.event_add_tickets.ValidatorResult
import com.melletix.utils.DialogManager
import com.melletix.utils.whenFeatureEnabled

class TicketsPresenter(
    view: TicketsView,
    private val analyticsTracker: AnalyticsTracker,
    private val profileDataStore: ProfileRepository,
) :
    BasePresenter<TicketsPresenter.TicketsView>(view) {

    /** Current flow; selects the tracked events and whether the switch suggestion applies */
    lateinit var state: GalteLorState
    /**
     * Set to true by the observeUnlimitedPurchaseLimit block, or through setLimitPurchaseEnabled.
     * While it is false, canEnableLimitPurchase ignores the limit input.
     */
    private var limitPurchaseEnabled = false

    companion object {
        /**
         * Uses the shared AnalyticsTracker instance and the repository from
         * ProfileRepository.create().
         */
        fun create(view: TicketsView): TicketsPresenter {
            return TicketsPresenter(
                view,
                AnalyticsTracker.getInstance(),
                ProfileRepository.create(),
            )
        }
    }

    interface TicketsView : BasePresenter.BaseView, GenericErrorListener {
        fun showUnlimitedPurchaseDialog()
        fun showSwitchSuggestion()
        fun showBanner()
        fun hideBanner()
        fun showLimitInput()
        fun hideLimitInput()
        fun resetAddedTickets()
        fun resetTickets()
        fun clearSwitchState()
        fun navigateToUpgrade()
        fun closeScreen()
        fun saveTickets()
    }

    /**
     * Hides the banner only when no error is shown, so a different visible error leaves the banner
     * as it was.
     */
    fun showBannerIfEligible(
        event: EventRequest,
        result: ValidatorResult,
        isAnyErrorShown: Boolean,
    ) {
        profileDataStore.whenFeatureEnabled(disposables, {
            val shouldShowSwitchSuggestionBanner =
                shouldShowMaxExceededBanner(event, result, isAnyErrorShown)
            if (shouldShowSwitchSuggestionBanner) {
                analyticsTracker.trackEventAttributes("events_new_tickets_banner_display")
                ui.showBanner()
            } else if (!isAnyErrorShown) {
                ui.hideBanner()
            }
        }, "events_switch_suggestion_android")
    }

    fun observeUnlimitedPurchaseLimit() {
        profileDataStore.whenFeatureEnabled(disposables, {
            setLimitPurchaseEnabled(true)
            ui.showUnlimitedPurchaseDialog()
        }, "events_unlimited_purchase_limit_android")
    }

    /**
     * All four must hold: a BASIC event, a MAX_EXCEEDED result, the ADD flow and a visible error.
     * Identity checks on enum constants behave like equality.
     */
    private fun shouldShowMaxExceededBanner(
        event: EventRequest,
        result: ValidatorResult,
        isAnyErrorShown: Boolean,
    ) = event.type === EventType.BASIC && result === ValidatorResult.MAX_EXCEEDED &&
        state === GalteLorState.ADD && isAnyErrorShown


    /**
     * Called only from onSaveTicketClick. A null event never matches BASIC, so no suggestion
     * appears.
     */
    private fun observeSwitchSuggestion(event: EventRequest?) {
        profileDataStore.whenFeatureEnabled(disposables, {
            if (state === GalteLorState.ADD) {
                if (event?.type === EventType.BASIC) {
                    ui.showSwitchSuggestion()
                }
            }
        }, "events_switch_suggestion_android")
    }

    /**
     * False while any ticket is being edited or none are added. Otherwise the input matters only
     * when the limit feature is enabled and the switch is on. For example, "5" allows, while "0",
     * "" or "abc" blocks; in every other case the result is true.
     */
    fun canEnableLimitPurchase(
        isAnyTicketInEdit: Boolean,
        areThereAnyTicketsAdded: Boolean,
        isLimitPurchaseSwitchOn: Boolean,
        limitPurchaseInputValue: String,
    ): Boolean {
        return if (!isAnyTicketInEdit && areThereAnyTicketsAdded) {
            if (limitPurchaseEnabled && isLimitPurchaseSwitchOn) {
                isPositiveLimit(limitPurchaseInputValue)
            } else {
                true
            }
        } else {
            false
        }
    }

    fun setLimitPurchaseEnabled(isEnabled: Boolean) {
        limitPurchaseEnabled = isEnabled
    }

    fun onLimitToggled(isChecked: Boolean) {
        analyticsTracker.trackEventAttributes(
            "events_new_tickets_limit_active",
            mapOf("value" to isChecked.toString())
        )
        // The two branches cover both Boolean values, so every toggle updates the input's
        // visibility.
        when {
            isChecked -> ui.showLimitInput()
            !isChecked -> ui.hideLimitInput()
        }
    }

    /**
     * Confirming clears both ticket lists, hides the banner and resets the switch. Cancelling is
     * only tracked, and any other option is ignored.
     */
    fun onSwitchDialogOption(option: DialogManager.Option) {
        when (option) {
            DialogManager.Option.POSITIVE -> {
                analyticsTracker.trackEventAttributes("events_new_tickets_switch_confirm")
                ui.resetTickets()
                ui.resetAddedTickets()
                ui.hideBanner()
                ui.clearSwitchState()
            }
            DialogManager.Option.NEGATIVE -> {
                analyticsTracker.trackEventAttributes("events_new_tickets_switch_cancel")
                // do nothing
            }
            else -> Unit
        }
    }

    fun onSaveTicketClick(event: EventRequest?) {
        analyticsTracker.trackEventAttributes("events_new_tickets_save_ticket_click")
        observeSwitchSuggestion(event)
    }

    fun onAddTicketClick() {
        when (state) {
            GalteLorState.ADD -> analyticsTracker.trackEventAttributes("events_new_tickets_add_ticket")
            GalteLorState.EDIT -> analyticsTracker.trackEventAttributes("event_new_edit_tickets_add_click")
            else -> Unit
        }
    }

    fun onAddRemoveClick() {
        analyticsTracker.trackEventAttributes("events_new_tickets_add_remove")
    }

    fun onFoldToggle(isFold: Boolean) {
        when {
            isFold -> analyticsTracker.trackEventAttributes("events_new_tickets_unfold_click")
            else -> analyticsTracker.trackEventAttributes("events_new_tickets_fold_click")
        }
    }

    fun onBannerClick() {
        analyticsTracker.trackEventAttributes("events_new_tickets_banner_click")
        ui.navigateToUpgrade()
    }

    fun onFeeAbsorbClick() {
        analyticsTracker.trackEventAttributes("events_new_fee_absorb_click")
    }

    fun onUpgradeClick() {
        analyticsTracker.trackEventAttributes("events_new_tickets_upgrade_click")
        ui.navigateToUpgrade()
    }

    /**
     * Tracking happens first; the view is told to save before it is told to close.
     */
    fun onSaveTickets() {
        trackNextClick()
        ui.saveTickets()
        ui.closeScreen()
    }

    /**
     * Flows other than ADD and EDIT track nothing.
     */
    private fun trackNextClick() {
        when (state) {
            GalteLorState.ADD -> analyticsTracker.trackEventAttributes("events_new_tickets_next")
            GalteLorState.EDIT -> analyticsTracker.trackEventAttributes("event_new_edit_tickets_save")
            else -> Unit
        }
    }

    /**
     * toIntOrNull yields null for empty, non-numeric or out-of-range text, so those count as not
     * positive. For example, "3" gives true, while "0" and "-2" give false.
     */
    fun isPositiveLimit(limitPurchaseInputValue: String): Boolean {
        val limit = limitPurchaseInputValue.toIntOrNull()
        return limit != null && limit > 0
    }
}
