/*
 * Presenter for plastic card actions: each of its two handlers records a raw analytics event
 * first, then asks the view to open the matching screen.
 */
package app.galvoria

import app.analytics.AnalyticsTracker
import app.base.BasePresenter

class PlasticCardActionsPresenter(
    ui: PlasticCardActionsView,
    private val analytics: AnalyticsTracker
) :
    BasePresenter<PlasticCardActionsPresenter.PlasticCardActionsView>(ui) {

    fun onChangePinClick() {
        analytics.trackRaw("verse_card_plastic_changePIN_click")
        ui.showChangePin()
    }

    fun onOrderNowConfirm() {
        analytics.trackRaw("verse_card_plastic_order_now_confirm")
        ui.showOrderConfirmation()
    }

    interface PlasticCardActionsView : BasePresenter.BaseView {

        fun showOrderConfirmation()

        fun showChangePin()
    }

    companion object {

        /**
         * Supplies the tracker from AnalyticsTracker.getInstance(), so callers only pass the view.
         */
        fun create(ui: PlasticCardActionsView): PlasticCardActionsPresenter {
            return PlasticCardActionsPresenter(ui, AnalyticsTracker.getInstance())
        }
    }
}
