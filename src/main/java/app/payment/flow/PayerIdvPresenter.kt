/*
 * Routes the payer identity-verification step by whether payer verification is required.
 * onPayerRequirementChanged stores the flag and updates the view, and onProceed reads the flag
 * later to choose the next screen.
 */
package app.payment.flow

import app.analytics.AnalyticsTracker
import app.base.BasePresenter

class PayerIdvPresenter(
    ui: PayerIdvView,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter<PayerIdvPresenter.PayerIdvView>(ui) {

    interface PayerIdvView : BasePresenter.BaseView {
        fun showRequiredPayer()
        fun showSkipped()
        fun showProceed()
        fun showPrompt()
    }

    /**
     * Starts as false, so onProceed called before any requirement change shows the prompt.
     */
    private var payerRequired = false

    fun onPayerRequirementChanged(required: Boolean) {
        payerRequired = required

        if (payerRequired) {
            ui.showRequiredPayer()
        } else {
            ui.showSkipped()
        }
    }

    fun onProceed() {
        if (payerRequired) {
            ui.showProceed()
            analyticsTracker.trackEventAttributes("idv_context_payer_proceed_cta")
        } else {
            ui.showPrompt()
            analyticsTracker.trackEventAttributes("idv_context_payer_proceed_cta")
        }
    }

    /**
     * Every proceed path logs the same analytics event, including onContinue, which ignores the
     * flag.
     */
    fun onContinue() {
        ui.showProceed()
        analyticsTracker.trackEventAttributes("idv_context_payer_proceed_cta")
    }

    companion object Factory {
        fun create(ui: PayerIdvView): PayerIdvPresenter {
            return PayerIdvPresenter(ui, AnalyticsTracker.getInstance())
        }
    }
}
