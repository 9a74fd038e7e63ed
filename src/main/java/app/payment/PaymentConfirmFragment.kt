/*
 * Drives an event payment's confirmation screen by handing every decision to an
 * EventTransactionPresenter created for this fragment. Click handlers and confirmWithPin forward
 * straight to the presenter. observeState subscribes once per activity request code: picker
 * results become a card, bank account, visibility string or ticket count and go to the presenter,
 * and two cancel-result chains re-run a transaction fetch, resubscribing on error. All
 * subscriptions go into the shared disposables. Presenter state is saved to and restored from the
 * instance Bundle under string keys that onSaveInstanceState and restoreState both use.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.expense.EventTransactionPresenter
import app.expense.TxConfirmationPresenter
import app.extensions.applySchedulers
import app.extensions.filterDataIntents
import app.extensions.show
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.CardFlowManualPresenter
import app.payment.cardflow.TxConfirmationIntentBundle
import app.ui.util.setOnClickListenerSafe
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.CardFactory
import io.reactivex.Flowable
import io.reactivex.rxkotlin.addTo
import org.reactivestreams.Publisher
import success.SuccessOperationConfig

/**
 * Implements the base confirmation fragment's hooks and the EventTransactionView callbacks; the
 * presenter property is initialised at construction, so it exists before any hook runs.
 */
class PaymentConfirmFragment : TxConfirmationFragment<EventTransactionPresenter>(),
    EventTransactionPresenter.EventTransactionView {

    companion object {
        fun newInstance() = PaymentConfirmFragment()
    }

    /**
     * The comment field's current text goes to the presenter with the flag unchanged; an empty
     * field sends an empty string.
     */
    override fun confirmWithInput(enabled: Boolean) {
        val message = binding.comment.text.toString()
        presenter.confirm(message, enabled)
    }

    override fun setupViews() {
        binding.confirm.setOnClickListenerSafe { onConfirmClick(it) }
        binding.changeTickets.setOnClickListenerSafe { onChangeTicketsClick(it) }
        // the event's ticket count is picked here, beside the count the summary shows
        binding.changeTickets.show()
    }

    /**
     * The clicked view is ignored; the confirm button only forwards to presenter.onViewAttached.
     */
    private fun onConfirmClick(v: View) {
        presenter.onViewAttached()
    }

    private fun onChangeTicketsClick(v: View) {
        presenter.updateCardStatus()
    }

    override val presenter: EventTransactionPresenter =
        EventTransactionPresenter.create(this)

    override fun setupPresenter() {
    }

    override fun showSuccessPage(config: SuccessOperationConfig) {
        logoutManager.openSuccessScreen(hostActivity(), config)
    }

    /**
     * The result of requestPin is handed to the presenter in the same call that starts the PIN
     * request.
     */
    override fun confirmWithPin(
        type: PinConfirmType,
        info: Pair<Long, String>,
        block: (Pair<Int, String>) -> Flowable<TransactionResponse>
    ) {
        val managePinResponse = requestPin(type, info, block)
        presenter.managePinResponse2(managePinResponse)
    }

    /**
     * A card extra wins over a Google Pay token, and an intent with neither is ignored. A card
     * selects the autofill flow under the card's id, while a token selects the manual flow under
     * id -1 and shows a Google Pay card built from resources.
     */
    private fun handleResultIntent(it: Intent) {
        val card = it.getParcelableExtra<Card>("arg.card")
        val token = it.getStringExtra("args.google_pay_token")
        if (card != null) {
            presenter.setVersionAndMethod(
                card.id.toLong(),
                CardFlowAutofillPresenter(this)
            )
            presenter.refreshOnResume()
        } else if (token != null) {
            presenter.onGooglePayToken(token)
            presenter.setVersionAndMethod(-1L, CardFlowManualPresenter(this))
            showSelectedCard(CardFactory.createGooglePayCard(resources))
        }
    }

    override fun observeState() {

        // After a cancel result for 10038 the presenter retries the PIN flow, and each emission is
        // then replaced by the Single from finishWithDefaults turned into a Flowable.
        val transactionResults = onActivityCancelResult(10038) {
            presenter.retryPinFlow()
        }.flatMap {
            presenter.finishWithDefaults().toFlowable()
        }

        // Errors are reported and the stream resubscribes instead of terminating.
        val retriedTransactions = transactionResults.applySchedulers()
            .retryWhen { errors -> errors.flatMap(ErrorFallbackX(this)) }

        // Because retryWhen turns upstream errors into resubscriptions, this error callback runs
        // only when the retry handler itself fails.
        retriedTransactions.subscribe(
            { presenter.manageSuccessfulTransactionBundle(it) },
            { presenter.handleError(it) }
        ).addTo(disposables)

        // Codes 9498 and 9488 differ only in what they extract. A new bank account selects the
        // deferred flow under its id, and a card selects the autofill flow under its id widened to
        // Long. In both cases applyCardSelection runs after the flow is set. An intent without the
        // extra makes the extractor's cast throw, which ends that subscription through
        // showFatalError.
        onOkActivityResultForCode(9498)
            .filterDataIntents()
            .map(BankAccountExtractor)
            .doOnNext { presenter.setVersionAndMethod(it.id, CardFlowDeferredPresenter(this)) }
            .subscribe({
                presenter.applyCardSelection()
            }, { showFatalError(it) })
            .addTo(disposables)

        onOkActivityResultForCode(9488)
            .filterDataIntents()
            .map(CardExtractor)
            .doOnNext { presenter.setVersionAndMethod(it.id.toLong(), CardFlowAutofillPresenter(this)) }
            .subscribe({
                presenter.applyCardSelection()
            }, { showFatalError(it) })
            .addTo(disposables)

        // Codes 11552 and 15552 share handleResultIntent, so either one can deliver a card or a
        // Google Pay token.
        onOkActivityResultForCode(11552)
            .filterDataIntents()
            .subscribe({
                handleResultIntent(it)
            }, { showFatalError(it) })
            .addTo(disposables)

        // The filter drops intents that lack arg_visibility before the extractor runs, so only
        // non-null strings normally reach setVisibility.
        onOkActivityResultForCode(10138)
            .filterDataIntents()
            .filter(VisibilityPresenceCheck)
            .map(VisibilityExtractor)
            .subscribe({
                if (it != null) {
                    presenter.setVisibility(it)
                }
            }, { showFatalError(it) })
            .addTo(disposables)

        // A missing extra falls back to 1 ticket, and that count is passed to updatePinRequest.
        onOkActivityResultForCode(12053)
            .filterDataIntents()
            .map(TicketsExtractor)
            .subscribe({
                presenter.updatePinRequest(it)
            }, { showFatalError(it) })
            .addTo(disposables)

        // There is no filterDataIntents here, so any OK result for the web view request triggers
        // retryWebView, with or without data.
        onOkActivityResultForCode(TxConfirmationPresenter.WEBVIEW_REQUEST)
            .applySchedulers()
            .subscribe({
                presenter.retryWebView()
            }, { showFatalError(it) })
            .addTo(disposables)

        onOkActivityResultForCode(15552)
            .filterDataIntents()
            .subscribe({
                handleResultIntent(it)
            }, { showFatalError(it) })
            .addTo(disposables)

        // Same shape as the 10038 chain, but it reacts to code 31812, fetches the deposit
        // transaction instead, and retries through ErrorFallback rather than ErrorFallbackX.
        val depositResults = onActivityCancelResult(31812) {
            presenter.retryPinFlow()
        }.flatMap {
            presenter.fetchDepositTransaction().toFlowable()
        }

        val retriedDeposits = depositResults.applySchedulers()
            .retryWhen { errors -> errors.flatMap(ErrorFallback(this)) }

        retriedDeposits.subscribe(
            { presenter.manageSuccessfulTransactionBundle(it) },
            { presenter.handleError(it) }
        ).addTo(disposables)
    }


    /**
     * The presenter's state is written before super runs, under the same keys that restoreState
     * reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putParcelable("arg_webview", presenter.webViewInfo)
            putBoolean("arg_from_webview", presenter.webViewShown)
            putBoolean("arg_real", presenter.isChallengeRequired())
            putInt("arg_tickets", presenter.intentBundle.numTickets)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewResumed()
    }

    override fun onTransactionReady(intentBundle: TxConfirmationIntentBundle) {
        presenter.setIntentBundle(intentBundle)
    }

    /**
     * A null bundle leaves the presenter untouched. Missing keys fall back to false for both
     * flags, -1 for the id read from arg.selected_transfer_id, and 1 ticket.
     */
    override fun restoreState(itemState: Bundle?) {
        itemState?.run {
            val webViewInfo: WebViewInfo? = getParcelable("arg_webview")
            val fromWebView = getBoolean("arg_from_webview", false)
            val isRealConfirmation = getBoolean("arg_real", false)
            val id = getLong("arg.selected_transfer_id", -1L)
            val tickets = getInt("arg_tickets", 1)
            presenter.recoverFromSavedInstance(
                webViewInfo,
                fromWebView,
                isRealConfirmation,
                id,
                tickets,
                null
            )
        }
    }

    override fun setupListeners() {
        presenter.onViewReady()
    }
}

/**
 * The cast throws when the extra is absent or is not a Card, so the stream gets an error instead
 * of a null.
 */
private object CardExtractor : (Intent) -> Card {

    override fun invoke(it: Intent) = it.getParcelableExtra<Parcelable>("arg.card") as Card
}

private object BankAccountExtractor : (Intent) -> BankAccount {

    override fun invoke(it: Intent) =
        it.getParcelableExtra<Parcelable>("arg.new_bank_account") as BankAccount
}

private object VisibilityPresenceCheck : (Intent) -> Boolean {

    override fun invoke(it: Intent) = it.getStringExtra("arg_visibility") != null
}

private object VisibilityExtractor : (Intent) -> String? {

    override fun invoke(it: Intent) = it.getStringExtra("arg_visibility")
}

private object TicketsExtractor : (Intent) -> Int {

    override fun invoke(it: Intent) = it.getIntExtra("arg_tickets", 1)
}

/**
 * Each upstream error is reported to the presenter and answered with a single emission of -1.
 * retryWhen treats any emission as the signal to resubscribe, so the value itself is never used
 * and retries go on for every error.
 */
private class ErrorFallback(private val fragment: PaymentConfirmFragment) : (Throwable) -> Publisher<*> {

    override fun invoke(it: Throwable): Publisher<*> {
        fragment.presenter.handleError(it)
        return Flowable.just(-1)
    }
}

/**
 * Identical in behaviour to ErrorFallback; it serves the 10038 transaction chain.
 */
private class ErrorFallbackX(private val fragment: PaymentConfirmFragment) : (Throwable) -> Publisher<*> {

    override fun invoke(it: Throwable): Publisher<*> {
        fragment.presenter.handleError(it)
        return Flowable.just(-1)
    }
}
