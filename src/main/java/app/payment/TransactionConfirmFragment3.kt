/*
 * Turns activity results, button clicks and lifecycle events into calls on one PaymentPresenter,
 * which holds the selected payment method, the webview state and the transaction bundle.
 * observeState links each request code to a reactive chain. Each chain either reads a selected
 * bank account or card from the returned intent, or restarts the PIN flow after a cancel.
 * onSaveInstanceState and restoreState carry the webview and challenge flags across recreation
 * through the presenter.
 */
package app.payment

import android.content.Intent
import app.extensions.applySchedulers
import android.os.Bundle
import android.os.Parcelable
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.CardFlowManualPresenter
import app.payment.cardflow.TxConfirmationIntentBundle
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.CardFactory
import kotlin.Pair
import app.expense.PaymentPresenter
import app.expense.TxConfirmationPresenter
import app.extensions.filterDataIntents
import io.reactivex.Flowable
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe

class TransactionConfirmFragment3 : TxConfirmationFragment<PaymentPresenter>(), PaymentPresenter.View {
    override val presenter = PaymentPresenter.create(this)

    override fun setupPresenter() {
    }

    /**
     * Each chain is added to disposables, so its lifetime follows that container rather than the
     * single result it handles.
     */
    override fun observeState() {

        // On failure the error is reported and the flow is resubscribed
        onActivityCancelResult(10038) { presenter.retryPinFlow() }
                .flatMap { presenter.finishWithDefaults().toFlowable() }.applySchedulers()
                .retryWhen { errors -> errors.flatMap { error -> presenter.handleError(error); Flowable.just(-1) } }
                .subscribe({ presenter.manageSuccessfulTransactionBundle(it) }, { presenter.handleError(it) })
                .addTo(disposables)

        // A new bank account comes back under "arg.new_bank_account". doOnNext stores its id with
        // the deferred flow before applyCardSelection runs in subscribe. A missing extra or wrong
        // type fails the cast, which ends this chain through showFatalError.
        onOkActivityResultForCode(9498).filterDataIntents()
                .map { it.getParcelableExtra<Parcelable>("arg.new_bank_account") as BankAccount }
                .doOnNext { presenter.setVersionAndMethod(it.id, CardFlowDeferredPresenter(this)) }
                .subscribe({ presenter.applyCardSelection() }, { showFatalError(it) })
                .addTo(disposables)


        // Same pattern for a picked card under "arg.card": the Int id is widened to Long and
        // paired with the autofill flow.
        onOkActivityResultForCode(9488).filterDataIntents()
                .map { it.getParcelableExtra<Parcelable>("arg.card") as Card }
                .doOnNext { presenter.setVersionAndMethod(it.id.toLong(), CardFlowAutofillPresenter(this)) }
                .subscribe({ presenter.applyCardSelection() }, { showFatalError(it) })
                .addTo(disposables)


        // Both 11552 and 15552 share onPaymentResult, so a card or Google Pay token is handled the
        // same way whichever screen returned it.
        onOkActivityResultForCode(11552).filterDataIntents()
                .subscribe({ onPaymentResult(it) }, { showFatalError(it) })
                .addTo(disposables)

        onOkActivityResultForCode(15552).filterDataIntents()
                .subscribe({ onPaymentResult(it) }, { showFatalError(it) })
                .addTo(disposables)

        // Only the OK result matters here; the intent's contents are ignored and the presenter
        // retries the webview step.
        onOkActivityResultForCode(TxConfirmationPresenter.WEBVIEW_REQUEST).applySchedulers()
                .subscribe({ presenter.retryWebView() }, { showFatalError(it) })
                .addTo(disposables)

        // Matches the 10038 chain except that the second step fetches the deposit transaction
        // instead of finishing with defaults. Because every error emits a retry signal,
        // subscribe's error handler is reached only if handleError itself throws.
        onActivityCancelResult(31812) { presenter.retryPinFlow() }
                .flatMap { presenter.fetchDepositTransaction().toFlowable() }
                .applySchedulers()
                .retryWhen { errors -> errors.flatMap { error -> presenter.handleError(error); Flowable.just(-1) } }
                .subscribe({ presenter.manageSuccessfulTransactionBundle(it) }, { presenter.handleError(it) })
                .addTo(disposables)
    }


    //==============================================================================================
    // region Activity Result Handling
    //==============================================================================================
    companion object {
        fun create() = TransactionConfirmFragment3()
    }

    /**
     * A card takes precedence over a token. When neither extra is present, nothing changes.
     */
    private fun onPaymentResult(intent: Intent) {
        val card = intent.getParcelableExtra<Card>("arg.card")
        val googlePayToken = intent.getStringExtra("args.google_pay_token")
        if (card != null) {
            presenter.setVersionAndMethod(card.id.toLong(), CardFlowAutofillPresenter(this))
            presenter.refreshOnResume()
        } else if (googlePayToken != null) {
            // The token is stored first, then the manual flow is set with id -1, since no saved
            // card backs a Google Pay payment.
            presenter.onGooglePayToken(googlePayToken)
            presenter.setVersionAndMethod(-1, CardFlowManualPresenter(this))
            showSelectedCard(CardFactory.createGooglePayCard(resources))
        }
    }

    // endregion
    //==============================================================================================

    //==============================================================================================
    // region View methods
    //==============================================================================================

    override fun setupViews() {
        // The confirm button is routed to onViewAttached, so confirmation starts from the
        // presenter's attach step.
        binding.confirm.setOnClickListenerSafe { presenter.onViewAttached() }
    }

    override fun setupListeners() {
        presenter.onViewReady()
    }

    // endregion
    //==============================================================================================

    override fun confirmWithInput(applyWithWallet: Boolean) {
        // This submits the current input text with the wallet flag.
        presenter.confirm(binding.comment.text.toString(), applyWithWallet)
    }

    override fun confirmWithPin(pinType: PinConfirmType, depositTransactionDataBundle: Pair<Long, String>, apply: (Pair<Int, String>) -> Flowable<TransactionResponse>) {
        // The Flowable from requestPin is handed to the presenter, which decides how to consume
        // the PIN outcome.
        presenter.managePinResponse2(requestPin(pinType, depositTransactionDataBundle, apply))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The number of tickets comes from the presenter's current intent bundle, so setIntentBundle
     * must have run before this point.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("arg_webview", presenter.webViewInfo)
        outState.putBoolean("arg_from_webview", presenter.getWebViewShown())
        outState.putBoolean("arg_real", presenter.isChallengeRequired())
        outState.putInt("arg_tickets", presenter.intentBundle.numTickets)

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from another activity, not only on first
        // display.
        presenter.onViewResumed()
    }

    override fun onTransactionReady(intentBundle: TxConfirmationIntentBundle) {
        presenter.setIntentBundle(intentBundle)
    }

    override fun restoreState(savedInstanceState: Bundle?) {

        savedInstanceState?.apply {

            // Missing keys fall back to these defaults: false for both flags, -1 for the account
            // id and 1 ticket. A null bundle on first creation skips recovery entirely.
            val webViewInfo = getParcelable<WebViewInfo>("arg_webview")
            val fromWebView = getBoolean("arg_from_webview", false)
            val challengeRequired = getBoolean("arg_real", false)
            val transactionBankAccountId = getLong("arg.selected_transfer_id", -1)
            val numTickets = getInt("arg_tickets", 1)
            // The final argument is always passed as null from this fragment.
            presenter.recoverFromSavedInstance(webViewInfo, fromWebView, challengeRequired, transactionBankAccountId, numTickets, null)
        }
    }

}
