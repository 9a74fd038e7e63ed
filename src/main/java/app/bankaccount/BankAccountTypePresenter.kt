package app.bankaccount

import app.analytics.AnalyticsTracker
import app.base.Presenter

/**
 * Presents the screen responsible for letting the user choose the type of bank account to add
 */
class BankAccountTypePresenter(override var ui: BankAccountTypeView,
                               private val analyticsTracker: AnalyticsTracker):
        Presenter<BankAccountTypePresenter.BankAccountTypeView>(ui) {

    companion object {
        fun create(ui: BankAccountTypeView): BankAccountTypePresenter {
            return BankAccountTypePresenter(ui, AnalyticsTracker.getInstance())
        }
    }

    /**
     * The only way the presenter reports a choice back, after it has logged it.
     */
    interface BankAccountTypeView: Presenter.ViewHost {
        fun onAccountTypeSelected(selectedType: Int)
    }


    /**
     * The event is logged before the view is told. The click is recorded even though the view then
     * navigates and dismisses.
     */
    fun trackTypeSelected(selectedType: Int) {
        //track selection
        analyticsTracker.trackEventAttributes("bank_account_type_selector_click", mapOf(
                "type" to selectedType))

        //tell the UI that a type has been selected
        ui.onAccountTypeSelected(selectedType)
    }

    /**
     * Only logs the view. Nothing on the UI changes.
     */
    fun trackScreenView() {
        analyticsTracker.trackView("bank_account_type_selector")
    }
}
