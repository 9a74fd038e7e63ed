/*
 * Shows a payment confirmation screen and routes its inputs and results to a RefundPresenter,
 * which holds the transaction state. Button clicks, PIN prompts and results returned from other
 * screens each call into the presenter. A chosen card, bank account or Google Pay token decides
 * which card-flow presenter is paired with the selected id. The web view info, the web view and
 * challenge flags and the ticket count are saved with the instance state and handed back to the
 * presenter on restore.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.expense.RefundPresenter
import app.expense.TxConfirmationPresenter
import app.extensions.applySchedulers
import app.extensions.filterDataIntents
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.CardFlowManualPresenter
import app.payment.cardflow.TxConfirmationIntentBundle
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.CardFactory
import io.reactivex.Flowable

class PaymentConfirmFragment2 : TxConfirmationFragment<RefundPresenter>(), RefundPresenter.View {
    override fun confirmWithInput(enabled: Boolean) {
        // The amount text is passed to the presenter exactly as displayed, with no parsing here.
        val priceCompact = binding.amount.text.toString()
        presenter.confirm(priceCompact, enabled)
    }

    override fun setupViews() {
        binding.confirm.setOnClickListenerSafe {
            presenter.onViewAttached()
        }
        // Safe-click listeners wrap these presenter calls, so no other click handling happens in
        // this method.
        binding.changeTickets.setOnClickListenerSafe { presenter.updateCardStatus() }
    }

    /**
     * Built when the fragment is constructed, with the fragment as its view, so it exists before
     * any lifecycle callback below uses it.
     */
    override val presenter: RefundPresenter = RefundPresenter.create(this)

    override fun observeState() {
        // In retryWhen, each upstream error goes to handleError and the inner Flowable.just emits,
        // which resubscribes the chain. A failed finishWithDefaults is therefore reported without
        // ending the subscription.
        onActivityCancelResult(10038) {
            presenter.retryPinFlow()
        }.flatMap {
            presenter.finishWithDefaults().toFlowable()
        }.applySchedulers().retryWhen { errors ->
            // report every failure and resubscribe
            errors.flatMap { error -> presenter.handleError(error); Flowable.just(-1) }
        }
                .subscribe({ presenter.manageSuccessfulTransactionBundle(it) }, {
                    presenter.handleError(it)
                }).addTo(disposables)


        // If the extra is absent, the cast of null to BankAccount throws and reaches
        // showFatalError, which ends this subscription.
        onActivityResultForRequestCode(9498).filterDataIntents()
                .map { it.getParcelableExtra<Parcelable>("arg.new_bank_account") as BankAccount }
                .doOnNext { presenter.setVersionAndMethod(it.id, CardFlowDeferredPresenter(this)) }
                .subscribe({
                    presenter.applyCardSelection()
                }, {
                    showFatalError(it)
                }).addTo(disposables)

        // The card's id is widened to Long and paired with the autofill flow, just as a card found
        // by handleIntent is.
        onActivityResultForRequestCode(9488).filterDataIntents()
                .map { it.getParcelableExtra<Parcelable>("arg.card") as Card }
                .doOnNext { presenter.setVersionAndMethod(it.id.toLong(), CardFlowAutofillPresenter(this)) }
                .subscribe({
                    presenter.applyCardSelection()
                }, {
                    showFatalError(it)
                }).addTo(disposables)


        // A result without the tickets extra falls back to 1 ticket.
        onActivityResultForRequestCode(12053).filterDataIntents().map {
            it.getIntExtra("arg_tickets", 1)
        }.subscribe({
            presenter.updatePinRequest(it)
        }, { showFatalError(it) }).addTo(disposables)

        // The result's data is not filtered here, so any result for this request code makes the
        // presenter retry the web view.
        onActivityResultForRequestCode(TxConfirmationPresenter.WEBVIEW_REQUEST)
                .applySchedulers()
                .subscribe({
                    presenter.retryWebView()
                }, { showFatalError(it) }).addTo(disposables)

        onActivityResultForRequestCode(11552).filterDataIntents()
                .subscribe({ handleIntent(it) }, { showFatalError(it) })
                .addTo(disposables)

        onActivityResultForRequestCode(15552).filterDataIntents()
                .subscribe({ handleIntent(it) }, { showFatalError(it) }).addTo(disposables)

        // Uses the same report-and-resubscribe handling as the first chain, but fetches the
        // deposit transaction instead of finishing with defaults.
        onActivityCancelResult(31812) { presenter.retryPinFlow() }.flatMap {
            presenter.fetchDepositTransaction().toFlowable()
        }.applySchedulers().retryWhen { errors ->
            // report every failure and resubscribe
            errors.flatMap { error -> presenter.handleError(error); Flowable.just(-1) }
        }
                .subscribe({ presenter.manageSuccessfulTransactionBundle(it) }, {
                    presenter.handleError(it)
                }).addTo(disposables)
    }

    override fun setupPresenter() {
    }

    override fun confirmWithPin(type: PinConfirmType, info: Pair<Long, String>, function: (Pair<Int, String>) -> Flowable<TransactionResponse>) {
        // The PIN request's result is handed straight to the presenter, which handles the
        // response.
        requestPin(type, info, function).let { presenter.managePinResponse2(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The keys written here match those read back in restoreState. The state is written before
        // super runs.
        outState.putParcelable("arg_webview", presenter.getWebViewInfo())
        outState.putBoolean("arg_from_webview", presenter.getWebViewShown())
        outState.putBoolean("arg_real", presenter.isChallengeRequired())
        outState.putInt("arg_tickets", presenter.intentBundle.numTickets)

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewResumed()
    }

    override fun onTransactionReady(txConfirmationIntentBundle: TxConfirmationIntentBundle) {
        presenter.setIntentBundle(txConfirmationIntentBundle)


    }

    /**
     * A null bundle means a fresh start, so nothing is recovered. Missing values fall back to null
     * info, false flags, transfer id -1 and 1 ticket.
     */
    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            val info = bundle.getParcelable<WebViewInfo>("arg_webview")
            val fromWebView = bundle.getBoolean("arg_from_webview", false)
            val real = bundle.getBoolean("arg_real", false)
            val transferId = bundle.getLong("arg.selected_transfer_id", -1L)
            val tickets = bundle.getInt("arg_tickets", 1)

            presenter.recoverFromSavedInstance(info, fromWebView, real, transferId, tickets, null)
        }
    }

    override fun setupListeners() {
        presenter.onViewReady()
    }

    private fun handleIntent(intent: Intent) {
        val card = intent.getParcelableExtra<Card>("arg.card")
        val googlePayToken = intent.getStringExtra("args.google_pay_token")
        // A card in the intent takes priority over a Google Pay token. If neither is present, the
        // intent is ignored.
        if (card != null) {
            presenter.setVersionAndMethod(card.id.toLong(), CardFlowAutofillPresenter(this))
            presenter.refreshOnResume()
        } else if (googlePayToken != null) {
            // Google Pay has no stored card id, so -1 is used with the manual flow, and a card
            // built for display is shown in its place.
            presenter.setVersionAndMethod(-1, CardFlowManualPresenter(this))
            showSelectedCard(CardFactory.createGooglePayCard(resources))
            presenter.onGooglePayToken(googlePayToken)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments. The state comes later through onTransactionReady
         * or restoreState.
         */
        fun newInstance(): PaymentConfirmFragment2 = PaymentConfirmFragment2()
    }
}
