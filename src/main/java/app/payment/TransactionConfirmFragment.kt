/*
 * Runs a transaction confirmation screen: buttons, a cancel menu item and returning activity
 * results are all forwarded to a ContactTransferPresenter built for this fragment. observeState
 * turns each request code's result into an Rx stream that reads intent extras and calls the
 * matching presenter method, adding every subscription to disposables. Presenter state is written
 * to the Bundle in onSaveInstanceState and passed back through restoreState. PIN confirmation goes
 * through requestPin, and its result is handed to the presenter.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.DialogManager
import com.melletix.utils.InAppReviewManager
import app.expense.ContactTransferPresenter
import app.expense.TxConfirmationPresenter
import app.ui.util.setOnClickListenerSafe
import app.extensions.filterDataIntents
import app.extensions.applySchedulers
import app.rx.addTo
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.TxConfirmationIntentBundle
import io.reactivex.Flowable

class TransactionConfirmFragment : TxConfirmationFragment<ContactTransferPresenter>(), ContactTransferPresenter.View {

    companion object {
        /**
         * Takes no arguments, so the screen's data reaches the presenter later, through
         * setIntentBundle or restoreState.
         */
        fun newInstance(): TransactionConfirmFragment {
            return TransactionConfirmFragment()
        }
    }

    /**
     * Built when the fragment is constructed, with the fragment as its View, so it exists before
     * any lifecycle callback uses it.
     */
    override val presenter = ContactTransferPresenter.create(this)

    // --- UI lifecycle and event handling ---

    override fun setupPresenter() {
        presenter.setupListeners()
    }

    override fun setupViews() {
        binding.confirm.setOnClickListenerSafe { onConfirmClick() }
        binding.changeTickets.setOnClickListenerSafe { onChangeTicketsClick() }
    }

    private fun onConfirmClick() {
        presenter.onViewAttached()
    }

    private fun onChangeTicketsClick() {
        presenter.updateCardStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These three keys are the first ones restoreState reads back; super runs last, so the
        // superclass can add its own entries to the same Bundle.
        outState.putParcelable("arg_webview", presenter.getWebViewInfo())
        outState.putBoolean("arg_from_webview", presenter.getWebViewShown())
        outState.putBoolean("arg_real", presenter.isChallengeRequired())
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Called on every onStart, so it also runs each time the user comes back from a launched
        // activity.
        presenter.onViewResumed()
    }

    override fun setupListeners() {
        // No-op
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the cancel item is handled here: the dialog's callback passes the entered comment
        // to cancelTransaction, and true marks the item as consumed.
        return if (item.itemId == R.id.action_cancel) {
            DialogManager.showCommentDialog(
                baseActivity,
                {
                    presenter.cancelTransaction(it)
                },
                getString(R.string.movement_details_cancel_title),
                getString(R.string.movement_details_cancel_description)
            )
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The ?. leaves a menu that has no cancel item unchanged.
        menu.findItem(R.id.action_cancel)?.isVisible = true
    }

    override fun confirmWithInput(enabled: Boolean) {
        // The comment text is read when the presenter asks for input, not when the confirm button
        // is clicked.
        val concept = binding.comment.text.toString()
        presenter.confirm(concept, enabled)
    }

    // --- State management ---

    override fun restoreState(savedInstanceState: Bundle?) {
        // A null Bundle means there is nothing to restore. Missing keys fall back to null, false,
        // -1 for the transfer id and 1 for the ticket option.
        savedInstanceState?.let {
            val webViewInfo = it.getParcelable<WebViewInfo>("arg_webview")
            val fromWebView = it.getBoolean("arg_from_webview", false)
            val real = it.getBoolean("arg_real", false)
            val selectedTransferId = it.getLong("arg.selected_transfer_id", -1L)
            val ticketPackageOption = it.getInt("arg_tickets", 1)
            presenter.recoverFromSavedInstance(webViewInfo, fromWebView, real, selectedTransferId, ticketPackageOption, null)
        }
    }

    override fun observeState() {
        // Transaction intent
        onActivityCancelResult(10038) { presenter.retryPinFlow() }
            .flatMap {
                // The Single is turned into a Flowable so flatMap can run one presenter request
                // for each result delivered on request code 10038.
                presenter.finishWithDefaults().toFlowable()
            }
            .applySchedulers()
            .retryWhen { errors ->
                // Report each error and resubscribe
                errors.flatMap { error ->
                    presenter.handleError(error)
                    // Each error is reported, and emitting -1 makes retryWhen resubscribe, so
                    // later results are still handled after a failure. The subscribe error handler
                    // is reached only if the retry handler itself throws.
                    Flowable.just(-1)
                }
            }
            .subscribe(
                { response -> presenter.manageSuccessfulTransactionBundle(response) },
                { error -> presenter.handleError(error) }
            ).addTo(disposables)

        // Bank account selection
        onOkActivityResultForCode(9498)
            .filterDataIntents()
            .map { it.getParcelableExtra<Parcelable>("arg.new_bank_account") as BankAccount }
            .doOnNext {
                // If the extra is missing or is not a BankAccount, the cast throws, showError is
                // called and this stream ends. doOnNext runs before onNext, so the method is set
                // before applyCardSelection.
                presenter.setVersionAndMethod(it.id, CardFlowDeferredPresenter(this))
            }
            .subscribe(
                { presenter.applyCardSelection() },
                { showError(it) }
            ).addTo(disposables)

        // Card selection
        onOkActivityResultForCode(9488)
            .filterDataIntents()
            .map { it.getParcelableExtra<Parcelable>("arg.card") as Card }
            .doOnNext {
                // Card ids are widened with toLong and paired with the autofill flow, while bank
                // accounts use the deferred flow. Both paths then apply the selection.
                presenter.setVersionAndMethod(it.id.toLong(), CardFlowAutofillPresenter(this))
            }
            .subscribe(
                { presenter.applyCardSelection() },
                { showError(it) }
            ).addTo(disposables)

        // Card or Google Pay result
        onOkActivityResultForCode(11552)
            .filterDataIntents()
            .subscribe(
                { handleResultIntent(it) },
                { showError(it) }
            ).addTo(disposables)

        // Card or Google Pay result
        onOkActivityResultForCode(15552)
            .filterDataIntents()
            .subscribe(
                { handleResultIntent(it) },
                { showError(it) }
            ).addTo(disposables)

        // Visibility selection
        onOkActivityResultForCode(10138)
            .filterDataIntents()
            .filter {
                // Results without a visibility extra are dropped here, so the later map yields a
                // value and the let is only an extra guard.
                it.getStringExtra("arg_visibility") != null
            }
            .map { it.getStringExtra("arg_visibility") }
            .subscribe(
                { visibility -> visibility?.let { presenter.setVisibility(it) } },
                { e -> showError(e) }
            ).addTo(disposables)

        // Tickets selection
        onOkActivityResultForCode(12053)
            .filterDataIntents()
            .map { it.getIntExtra("arg_tickets", 1) }
            .subscribe(
                { ticketsOption -> presenter.updatePinRequest(ticketsOption) },
                { e -> showError(e) }
            ).addTo(disposables)

        // OK result without data
        onOkActivityResultForCode(TxConfirmationPresenter.WEBVIEW_REQUEST)
            .applySchedulers()
            .subscribe(
                { presenter.retryWebView() },
                { e -> showError(e) }
            ).addTo(disposables)

        // Follow-up transaction intent
        onActivityCancelResult(31812) { presenter.retryPinFlow() }
            .flatMap {
                // Same retry pattern as request 10038, but for code 31812 it fetches the deposit
                // transaction. Both streams send their responses to
                // manageSuccessfulTransactionBundle.
                presenter.fetchDepositTransaction().toFlowable()
            }
            .applySchedulers()
            .retryWhen { errors ->
                // Report each error and resubscribe
                errors.flatMap { error ->
                    presenter.handleError(error)
                    Flowable.just(-1)
                }
            }
            .subscribe(
                { response -> presenter.manageSuccessfulTransactionBundle(response) },
                { error -> presenter.handleError(error) }
            ).addTo(disposables)
    }

    /**
     * Shared by request codes 11552 and 15552. A card wins over a Google Pay token when both are
     * present, and a result with neither does nothing. Unlike the 9488 stream, the card path
     * refreshes instead of calling applyCardSelection.
     */
    private fun handleResultIntent(result: Intent) {
        val card: Card? = result.getParcelableExtra("arg.card")
        val googlePayToken: String? = result.getStringExtra("args.google_pay_token")
        if (card != null) {
            presenter.setVersionAndMethod(card.id.toLong(), CardFlowAutofillPresenter(this))
            presenter.refreshOnResume()
        } else if (googlePayToken != null) {
            presenter.onGooglePayToken(googlePayToken)
        }
    }

    // --- Delegate methods to presenter ---

    override fun onTransactionReady(bundle: TxConfirmationIntentBundle) {
        presenter.setIntentBundle(bundle)
    }

    override fun onTransferCompleted() {
        // A new manager is created on each completed transfer, and it decides whether a review is
        // due for baseActivity.
        InAppReviewManager.create().requestReviewIfDue(baseActivity)
    }

    override fun confirmWithPin(
        altTxType: PinConfirmType,
        bundle: Pair<Long, String>,
        intentBuilder: (Pair<Int, String>) -> Flowable<TransactionResponse>
    ) {
        // The Flowable from requestPin is handed straight to the presenter, which is then
        // responsible for subscribing to the PIN-driven transaction.
        presenter.managePinResponse2(requestPin(altTxType, bundle, intentBuilder))
    }

}
