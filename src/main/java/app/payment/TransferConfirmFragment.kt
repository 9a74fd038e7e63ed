/*
 * Confirms a transfer by passing button taps, lifecycle events, PIN requests and activity results
 * to a SplitTransactionPresenter that it creates with itself as the view. observeState subscribes
 * one Rx stream per request code, and each adds its disposable to disposables. The cancel stream
 * for 10038 resubscribes after each error. The OK streams for other codes read intent extras, hand
 * them to the presenter and report errors through showFatalError. onSaveInstanceState writes web
 * view and challenge state under keys that restoreState later reads back into
 * recoverFromSavedInstance.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.expense.SplitTransactionPresenter
import app.extensions.filterDataIntents
import app.extensions.applySchedulers
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.TxConfirmationIntentBundle
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import kotlin.Pair
import org.reactivestreams.Publisher
import io.reactivex.Flowable

class TransferConfirmFragment : TxConfirmationFragment<SplitTransactionPresenter>(),
    SplitTransactionPresenter.SplitTransactionView {

    /**
     * Built with this fragment as its view; ConfirmErrorHandler reaches the same instance through
     * view.presenter.
     */
    override val presenter = SplitTransactionPresenter.create(this)


    /**
     * Sends the comment field's current text with the flag, so any edit made before this call is
     * included.
     */
    override fun confirmWithInput(enabled: Boolean) {
        presenter.confirm(binding.comment.text.toString(), enabled)
    }

    override fun setupViews() {
        binding.confirm.setOnClickListenerSafe { onConfirmClick(it) }
        binding.changeTickets.setOnClickListenerSafe { onChangeTicketsClick(it) }
    }

    private fun onConfirmClick(view: View) {
        presenter.onViewAttached()
    }

    private fun onChangeTicketsClick(view: View) {
        presenter.updateCardStatus()
    }

    /**
     * Used by retryWhen in observeState: each upstream error goes to presenter.handleError, and
     * the -1 emission only signals retryWhen to resubscribe. Its value is ignored, so ordinary
     * upstream errors never reach the subscriber's error callback.
     */
    private class ConfirmErrorHandler(private val view: TransferConfirmFragment) :
        (Throwable) -> Publisher<out Any> {
        override fun invoke(error: Throwable): Publisher<out Any> {
            view.presenter.handleError(error)
            return Flowable.just(-1)
        }

    }

    /**
     * Filters out intents without arg_visibility, so VisibilityExtraReader gets a non-null value
     * unless the extra changes in between.
     */
    private object VisibilityPresenceReader : (Intent) -> Boolean {
        override fun invoke(intent: Intent): Boolean {
            return intent.getStringExtra("arg_visibility") != null
        }
    }

    /**
     * A missing or mismatched extra makes the cast throw inside map; that stream then ends through
     * showFatalError and stops listening for later results.
     */
    private object NewBankAccountExtraReader : (Intent) -> BankAccount {
        override fun invoke(intent: Intent): BankAccount {
            return intent.getParcelableExtra<Parcelable>("arg.new_bank_account") as BankAccount
        }
    }

    private object VisibilityExtraReader : (Intent) -> String? {
        override fun invoke(intent: Intent): String? {
            return intent.getStringExtra("arg_visibility")
        }
    }

    /**
     * Falls back to 1 when arg_tickets is absent, the same default restoreState uses.
     */
    private object TicketsExtraReader : (Intent) -> Int {
        override fun invoke(intent: Intent): Int {
            return intent.getIntExtra("arg_tickets", 1)
        }
    }

    private object CardExtraReader : (Intent) -> Card {
        override fun invoke(intent: Intent): Card {
            return intent.getParcelableExtra<Parcelable>("arg.card") as Card
        }
    }

    /**
     * Reads the same arg.card extra as CardExtraReader; it feeds the 9488 stream, where the card
     * id is converted with toLong.
     */
    private object BankAccountExtraReader : (Intent) -> Card {
        override fun invoke(intent: Intent): Card {
            return intent.getParcelableExtra<Parcelable>("arg.card") as Card
        }
    }

    override fun observeState() {
        onActivityCancelResult(10038) {
            presenter.retryPinFlow()
        }
            .takeUntil(destroyed)
            .flatMap {
                // Each cancel result becomes the single result of finishWithDefaults, and that
                // value goes to manageSuccessfulTransactionBundle; takeUntil above stops the
                // stream once destroyed emits.
                presenter.finishWithDefaults().toFlowable()
            }
            .applySchedulers()
            // Each error is reported, then the stream is subscribed again
            .retryWhen { errors ->
                errors.flatMap(ConfirmErrorHandler(this))
            }
            .subscribe(
                { presenter.manageSuccessfulTransactionBundle(it) },
                { presenter.handleError(it) }
            )
            .addTo(disposables)

        // doOnNext runs before the subscriber, so setVersionAndMethod has already stored the new
        // account id and the deferred flow when applyCardSelection runs.
        onOkActivityResultForCode(9498)
            .filterDataIntents()
            .map(NewBankAccountExtraReader)
            .doOnNext { presenter.setVersionAndMethod(it.id, CardFlowDeferredPresenter(this)) }
            .subscribe(
                { presenter.applyCardSelection() },
                { showFatalError(it) }
            )
            .addTo(disposables)

        onOkActivityResultForCode(9488)
            .filterDataIntents()
            .map(BankAccountExtraReader)
            .doOnNext { presenter.setVersionAndMethod(it.id.toLong(), CardFlowAutofillPresenter(this)) }
            .subscribe(
                { presenter.applyCardSelection() },
                { showFatalError(it) }
            )
            .addTo(disposables)

        // Same steps as 9488 with the autofill flow, but it ends with refreshOnResume instead of
        // applyCardSelection.
        onOkActivityResultForCode(11552)
            .filterDataIntents()
            .map(CardExtraReader)
            .doOnNext { presenter.setVersionAndMethod(it.id.toLong(), CardFlowAutofillPresenter(this)) }
            .subscribe(
                { presenter.refreshOnResume() },
                { showFatalError(it) }
            )
            .addTo(disposables)

        onOkActivityResultForCode(10138)
            .filterDataIntents()
            .filter(VisibilityPresenceReader)
            .map(VisibilityExtraReader)
            .subscribe(
                { visibility ->
                    visibility?.let { presenter.setVisibility(it) }
                },
                { showFatalError(it) }
            )
            .addTo(disposables)

        // The ticket count, 1 by default, goes straight to updatePinRequest.
        onOkActivityResultForCode(12053)
            .filterDataIntents()
            .map(TicketsExtraReader)
            .subscribe(
                { presenter.updatePinRequest(it) },
                { showFatalError(it) }
            )
            .addTo(disposables)
    }

    override fun setupPresenter() {
    }

    /**
     * The result of requestPin for the given type, info and callback is handed to
     * managePinResponse2.
     */
    override fun confirmWithPin(type: PinConfirmType, info: Pair<Long, String>, function: (Pair<Int, String>) -> Flowable<TransactionResponse>) {
        val res = requestPin(type, info, function)
        presenter.managePinResponse2(res)
    }

    /**
     * Keys must match those read in restoreState. This method does not write
     * arg.selected_transfer_id or arg_tickets, so from its output alone restoreState falls back to
     * -1 and 1.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("arg_webview", presenter.getWebViewInfo())
        outState.putBoolean("arg_from_webview", presenter.getWebViewShown())
        outState.putBoolean("arg_real", presenter.isChallengeRequired())
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewResumed()
    }

    override fun onTransactionReady(bundle: TxConfirmationIntentBundle) {
        presenter.setIntentBundle(bundle)
    }

    /**
     * A null bundle skips recovery entirely. Otherwise absent keys fall back to false, false, -1
     * and 1, info may be null, and the last argument is always null.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.apply {
            val info = getParcelable<WebViewInfo>("arg_webview")
            val fromWebview = getBoolean("arg_from_webview", false)
            val challenge = getBoolean("arg_real", false)
            val selected = getLong("arg.selected_transfer_id", -1)
            val tickets = getInt("arg_tickets", 1)
            presenter.recoverFromSavedInstance(
                info,
                fromWebview,
                challenge,
                selected,
                tickets,
                null
            )
        }
    }

    override fun setupListeners() {
        presenter.setupListeners()
    }

    companion object {

        fun newInstance(): TransferConfirmFragment {
            return TransferConfirmFragment()
        }
    }
}
