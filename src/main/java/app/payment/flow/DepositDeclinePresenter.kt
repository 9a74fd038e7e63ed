/*
 * Drives the dialog shown after a card deposit is declined. handleDeclineCode turns the backend
 * error code into one of several views, and the action handlers that follow report the user's
 * choice to analytics. handleDeclineCode must run first because it sets errorCode and lastError,
 * which the later handlers read. The auth-error and stolen-card branches first check
 * asynchronously whether a Google Pay method is available, then update the view with that flag.
 */
package app.payment.flow

import app.analytics.AnalyticsTracker
import app.bankaccount.GooglePayRepository
import app.base.BasePresenter
import app.extensions.subscribeNewThreadObserveMain
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.bank_account.EmptyPaymentMethod
import com.melletix.presentation.transfer.error.GracefulDeclineDepositError
import app.rx.addTo

class DepositDeclinePresenter(
    ui: DepositDeclineView,
    private val tracker: AnalyticsTracker,
    private val depositMethodsDelegate: GooglePayRepository
) : BasePresenter<DepositDeclinePresenter.DepositDeclineView>(ui) {

    interface DepositDeclineView : BasePresenter.BaseView {
        fun showDecline(error: GracefulDeclineDepositError)
        fun showRetry()
        fun showSecondaryAction()
        fun showDismissed()
        fun dialPhone(phone: String)
        fun showAuthState(hasPaymentMethod: Boolean)
        fun showBankContact(bankName: String?, bankPhone: String?, hasPaymentMethod: Boolean)
        fun showThreeDsNotSupported()
        fun closeDialog()
        fun showError(error: Throwable)
    }

    /**
     * Only handleDeclineCode sets this, and trackDeclineAction reads it. Calling callBank, onOk or
     * onRetry before the first handleDeclineCode therefore throws
     * UninitializedPropertyAccessException.
     */
    lateinit var errorCode: String
    /**
     * Stays null until a code matches a GracefulDeclineDepositError. Other codes do not reset it,
     * so it may still hold an earlier match.
     */
    private var lastError: GracefulDeclineDepositError? = null

    fun handleDeclineCode(errorCode: String, extra: HashMap<String, String>?) {
        this.errorCode = errorCode

        // findByApiError compares while ignoring case, but the branches below compare against
        // APIErrorType names exactly. A code that matches none of them leaves the view unchanged.
        val error = findByApiError(errorCode)
        if (error != null) {
            lastError = error

            tracker.trackEventAttributes(error.event)
            ui.showDecline(error)
        } else if (errorCode == APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_AUTH_ERROR.name) {
            manageAuthError()
        } else if (errorCode == APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_TRANSACTION_NOT_PERMITTED.name ||
            errorCode == APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_STOLEN.name
        ) {
            manageStolenCard(extra)
        } else if (errorCode == APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_3DS_NOT_SUPPORTED.name) {
            ui.showThreeDsNotSupported()
        }
    }

    fun callBank(phone: String) {
        ui.dialPhone(phone)
        trackDeclineAction("call_bank")
    }

    /**
     * Both action handlers do nothing when no graceful decline has been shown.
     */
    fun onFirstAction() {
        lastError?.let {
            tracker.trackEventAttributes(it.firstActionEvent)
            ui.closeDialog()
        }
    }

    fun onSecondaryAction() {
        lastError?.let {
            tracker.trackEventAttributes(it.secondaryActionEvent)
            ui.showSecondaryAction()
        }
    }

    fun onOk() {
        ui.closeDialog()
        trackDeclineAction("ok")
    }

    fun onCancel() {
        ui.showDismissed()
    }

    fun onRetry() {
        ui.showRetry()
        trackDeclineAction("retry")
    }

    /**
     * Every feedback event uses the same name and carries the stored errorCode together with the
     * action label.
     */
    private fun trackDeclineAction(action: String) {
        tracker.trackEventAttributes("card_processor_declined_feedback", mapOf(
            "error" to errorCode,
            "action" to action
        ))
    }

    private fun manageAuthError() {
        observeHasPaymentMethod()
            .subscribeNewThreadObserveMain()
            .subscribe(
                { hasPaymentMethod ->
                    ui.showAuthState(hasPaymentMethod)
                },
                { error -> ui.showError(error) }
            ).addTo(disposables)
    }

    /**
     * Emits true unless the Google Pay lookup for Amount(100, "EUR") returns an
     * EmptyPaymentMethod.
     */
    private fun observeHasPaymentMethod() =
        depositMethodsDelegate.getGooglePayMethod(Amount(100, "EUR"))
            .map(object : (PaymentMethod) -> Boolean {
                override fun invoke(paymentMethod: PaymentMethod): Boolean = paymentMethod !is EmptyPaymentMethod
            })

    /**
     * If extra is null, or lacks the "bank_name" or "bank_phone" key, that field is passed as
     * null. The subscription is added to disposables, and errors go to showError.
     */
    private fun manageStolenCard(extra: HashMap<String, String>?) {
        val bankName = extra?.get("bank_name")
        val bankPhone = extra?.get("bank_phone")

        observeHasPaymentMethod()
            .subscribeNewThreadObserveMain()
            .subscribe(
                { hasPaymentMethod ->
                    ui.showBankContact(bankName, bankPhone, hasPaymentMethod)
                },
                { error -> ui.showError(error) }
            ).addTo(disposables)
    }

    companion object Factory {
        fun create(ui: DepositDeclineView): DepositDeclinePresenter =
            DepositDeclinePresenter(ui, AnalyticsTracker.getInstance(), GooglePayRepository.create())
    }
}
