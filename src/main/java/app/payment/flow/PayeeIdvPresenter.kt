/*
 * Handles the payee identity-verification step. The payee's answer about holding a valid ID
 * chooses between showing instructions and a skip message, and cancel closes the view and is
 * tracked.
 */
package app.payment.flow

import app.analytics.AnalyticsTracker
import app.base.BasePresenter

class PayeeIdvPresenter(
    ui: PayeeIdvView,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter<PayeeIdvPresenter.PayeeIdvView>(ui) {

    interface PayeeIdvView : BasePresenter.BaseView {
        fun showInstructions()
        fun showSkipMessage()
        fun close()
    }

    fun onPayeeChoice(haveValidId: Boolean) {
        if (haveValidId) {
            ui.showInstructions()
        } else {
            ui.showSkipMessage()
        }
    }

    /**
     * Cancel is the only action reported to analytics.
     */
    fun onCancel() {
        ui.close()
        analyticsTracker.trackEventAttributes("idv_context_payee_cancel_cta")
    }

    companion object Factory {
        fun create(ui: PayeeIdvView): PayeeIdvPresenter {
            return PayeeIdvPresenter(ui, AnalyticsTracker.getInstance())
        }
    }
}
