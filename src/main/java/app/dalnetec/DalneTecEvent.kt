/*
 * Defines the closed set of events for the auto-add-money screen as one sealed hierarchy, so a
 * `when` over it can cover every case. Each event either carries a payload (an amount, a card or
 * the toggle state) or is a singleton object. Some events pass a fixed snake_case name string to
 * the base `event` property; the rest leave it null.
 */
package app.dalnetec

import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.groups.Amount

/**
 * `event` defaults to null. Only the subclasses that pass a string have a name, so code reading it
 * must handle null.
 */
sealed class DalneTecEvent(val event: String? = null) {
    object EmptyEvent : DalneTecEvent()
    data class UpdateValueToBeAddEvent(val amount: Amount) : DalneTecEvent()
    data class SelectedCardEvent(val card: Card) : DalneTecEvent()
    /**
     * Unlike the other payload events, the toggle passes a fixed name, so it is the only data
     * class with a non-null `event`.
     */
    data class ToggleFeatureEvent(val enabled: Boolean) : DalneTecEvent("auto_add_money_toggle_click")
    data class UpdateMinBalanceEvent(val amount: Amount) : DalneTecEvent()
    object EmptyCardEvent : DalneTecEvent()
    object EmptyBalanceEvent : DalneTecEvent()

    object InfoButtonEvent : DalneTecEvent("auto_add_money_info_button")
    object MinBalanceClickEvent : DalneTecEvent("auto_add_money_min_balance_click")
    object AddClickEvent : DalneTecEvent("auto_add_money_add_click")
    object AddCardClickEvent : DalneTecEvent("auto_add_money_add_card_click")
    object ActivateClickEvent : DalneTecEvent("auto_add_money_activate_click")

    /**
     * The four error-dialog events below share the same pattern: a singleton whose only content is
     * its fixed name.
     */
    object IncompleteCancelEvent : DalneTecEvent("auto_add_money_err_incomplete_cancel")
    object IncompleteAddCardEvent : DalneTecEvent("auto_add_money_err_incomplete_add_card")
    object DisableConfirmErrorEvent : DalneTecEvent("auto_add_money_error_disable_confirm")
    object DisableCancelErrorEvent : DalneTecEvent("auto_add_money_error_disable_cancel")

    object SaveChangesSaveEvent : DalneTecEvent("auto_add_money_error_save_changes_save")
    object SaveChangesLeaveEvent : DalneTecEvent("auto_add_money_error_save_changes_leave")
}
