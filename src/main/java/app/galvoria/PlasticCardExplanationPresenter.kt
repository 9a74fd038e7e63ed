/*
 * Maps events on the plastic card explanation screen to view navigation. Analytics is recorded
 * only when the explanation is confirmed. Continue and a selected "CONTINUE_ORDER" action lead to
 * the same view call.
 */
package app.galvoria

import app.analytics.AnalyticsTracker
import app.base.Presenter

class PlasticCardExplanationPresenter(ui: PlasticCardExplanationView,
                                      private val analyticsTracker: AnalyticsTracker)
    : Presenter<PlasticCardExplanationPresenter.PlasticCardExplanationView>(ui) {

    companion object {
        fun create(ui: PlasticCardExplanationView): PlasticCardExplanationPresenter {
            return PlasticCardExplanationPresenter(
                    ui,
                    AnalyticsTracker.getInstance()
            )
        }
    }

    internal fun onCancelClicked() {
        ui.showCancelConfirmation()
    }

    internal fun onContinueClicked() {
        ui.showContinueOrder()
    }

    internal fun onCloseClicked() {
        ui.showClose()
    }

    /**
     * Exact, case-sensitive comparison. "CONTINUE_ORDER" and "CHANGE_PIN" are handled, while null
     * or any other string such as "continue_order" does nothing.
     */
    internal fun onActionSelected(action: String?) {
        if (action == "CONTINUE_ORDER") ui.showContinueOrder()
        else if (action == "CHANGE_PIN") ui.showChangePin()
    }

    internal fun onExplanationConfirmed() {
        analyticsTracker.trackEvent("verse_card_plastic_explanatory_confirm")
        ui.showNextStep()
    }

    interface PlasticCardExplanationView : Presenter.ViewHost {
        fun showClose()
        fun showContinueOrder()
        fun showChangePin()
        fun showNextStep()
        fun showCancelConfirmation()
    }
}
