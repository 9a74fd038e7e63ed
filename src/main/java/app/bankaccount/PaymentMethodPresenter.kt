/*
 * Picks the payment method for a deposit. With an amount set, it asks the repository for a Google
 * Pay method; otherwise, or when the repository returns an EmptyPaymentMethod, it offers card
 * entry options instead. setAmount must come before loadAmountOrFallback, because the amount is
 * only read there. A chosen method is kept in selectedPaymentMethod, which confirm needs before it
 * tracks the choice and navigates on. Every option shown and picked is sent to the analytics
 * tracker under one event name, told apart by its attributes.
 */
package app.bankaccount

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.request.GooglePayPaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.bank_account.EmptyPaymentMethod

class PaymentMethodPresenter constructor(
        override val ui: View,
        private val depositMethodsDelegate: GooglePayRepository,
        private val analyticsTracker: AnalyticsTracker
) : BasePresenter<PaymentMethodPresenter.View>(ui) {

    interface View : BasePresenter.BaseView {
        fun showLoading()
        fun hideLoading()
        fun showSelectedMethod(paymentMethod: PaymentMethod)
        fun showError(t: Throwable)
        fun navigateNext()
        fun showOptions(onScanCardClick: () -> Unit, onManualCardClick: () -> Unit)
        fun showGooglePayToken(token: String)
    }

    /**
     * Set only through setAmount; while it is null, loadAmountOrFallback shows card options.
     */
    private var amount: Amount? = null
    private var selectedPaymentMethod: PaymentMethod? = null

    private fun getGooglePayMethod(amount: Amount) {
        depositMethodsDelegate.getGooglePayMethod(amount)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({ paymentMethod ->
                    applyPaymentMethod(paymentMethod)
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
    }

    private fun applyPaymentMethod(paymentMethod: PaymentMethod) {
        // EmptyPaymentMethod stands for no usable Google Pay method; any previous selection is
        // kept and card options are shown.
        if (paymentMethod is EmptyPaymentMethod) {
            showAddCardOptions()
        } else {
            selectedPaymentMethod = paymentMethod
            ui.showSelectedMethod(paymentMethod)
        }
    }

    fun confirm() {
        // Does nothing until a method has been applied; the attributes sent always say google_pay,
        // whatever method is selected.
        selectedPaymentMethod?.let { paymentMethod ->
            trackGooglePaySelected()
            ui.navigateNext()
        }
    }

    private fun trackGooglePaySelected() {
        val attributes: MutableMap<String, String> = HashMap()
        attributes["type"] = "google_pay"
        analyticsTracker.trackEventAttributes("payment_method_technology_selector_click", attributes)
    }

    fun showAddCardOptions() {
        // The card click is tracked as soon as the options are shown; the scan or manual event is
        // tracked only when the view calls the matching callback.
        trackCardClick()
        ui.showOptions(onScanCardClick = {
            trackScanCardClick()
        }, onManualCardClick = {
            trackManualCardClick()
        })
    }

    private fun trackManualCardClick() {
        val attributes: MutableMap<String, String> = HashMap()
        attributes["type"] = "card"
        attributes["technology"] = "manual"
        attributes["provider"] = "examplepay"
        analyticsTracker.trackEventAttributes("payment_method_technology_selector_click", attributes)
    }

    private fun trackCardClick() {
        val attributes: MutableMap<String, String> = HashMap()
        attributes["type"] = "card"
        analyticsTracker.trackEventAttributes("payment_method_technology_selector_click", attributes)
    }

    private fun trackScanCardClick() {
        val attributes: MutableMap<String, String> = HashMap()
        attributes["type"] = "card"
        attributes["technology"] = "scan"
        attributes["provider"] = "examplepay"
        analyticsTracker.trackEventAttributes("payment_method_technology_selector_click", attributes)
    }

    fun getSelectedPaymentMethod(): PaymentMethod? {
        return selectedPaymentMethod
    }

    fun handleGooglePayDetails(details: PaymentMethodDetails?) {
        (details as GooglePayPaymentMethod?)?.googlePayToken?.let {
            ui.showGooglePayToken(it)
        }
    }

    companion object Factory {
        fun create(ui: View): PaymentMethodPresenter {
            return PaymentMethodPresenter(
                    ui,
                    GooglePayRepository.create(),
                    AnalyticsTracker.getInstance()
            )
        }
    }

    // Shows the card options when no amount has been set
    fun loadAmountOrFallback() {
        // let returns Unit when an amount is set, so the elvis branch runs only for a null amount.
        amount?.let {
            getGooglePayMethod(it)
        } ?: showAddCardOptions()
    }

    fun setAmount(a: Amount?) {
        amount = a
    }
}
