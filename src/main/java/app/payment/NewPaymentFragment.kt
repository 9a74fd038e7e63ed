/*
 * Hosts a payment confirmation screen that forwards user actions and activity results to a
 * TicketPurchasePresenter. Each result stream is keyed by a request code and, once subscribed in
 * observeState, stays in disposables. Card, bank-account and Google Pay results call
 * setVersionAndMethod with an id and a card-flow presenter before the presenter applies or
 * refreshes the selection. Cancelled PIN results restart the PIN flow and then run a presenter
 * request, whose result goes to manageSuccessfulTransactionBundle. Web-view and challenge state
 * are saved to the Bundle under fixed keys and restored in restoreState.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import app.expense.TicketPurchasePresenter
import app.expense.TxConfirmationPresenter
import app.extensions.applySchedulers
import app.extensions.filterDataIntents
import app.invite.item.EventTransactionV2
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.CardFlowManualPresenter
import app.payment.cardflow.TxConfirmationIntentBundle
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.event.Event
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.events_v2.add_edit.success.EventSuccessUseCase
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.CardFactory
import io.reactivex.Flowable
import io.reactivex.functions.Consumer

/**
 * The generic argument ties the base fragment to this presenter type, and this class supplies the
 * presenter's View callbacks.
 */
class NewPaymentFragment : TxConfirmationFragment<TicketPurchasePresenter>(),
        TicketPurchasePresenter.View {

    /**
     * The presenter is built with this fragment as its view.
     */
    override val presenter = TicketPurchasePresenter.create(this)

    override val screenName
        get() = "events_new_payment_screen"

    /**
     * A card extra takes priority over a Google Pay token. If the intent carries neither, nothing
     * changes.
     */
    private fun handleIntentArgs(intent: Intent) {
        val selectedCard = intent.getParcelableExtra<Card>("arg.card")
        val googlePayToken = intent.getStringExtra("args.google_pay_token")
        when {
            selectedCard != null -> {
                with(presenter) {
                    setVersionAndMethod(selectedCard.id.toLong(), CardFlowAutofillPresenter(this@NewPaymentFragment))
                    refreshOnResume()
                }
            }
            // The token reaches the presenter before the manual flow is set with id -1. The screen
            // then shows a card built by CardFactory, not one chosen by the user.
            googlePayToken != null -> {
                with(presenter) {
                    onGooglePayToken(googlePayToken)
                    setVersionAndMethod(-1L, CardFlowManualPresenter(this@NewPaymentFragment))
                }
                val offlineCard = CardFactory.createGooglePayCard(resources)
                showSelectedCard(offlineCard)
            }
        }
    }

    /**
     * The Flowable that requestPin returns is handed to presenter.managePinResponse2, which takes
     * over the PIN result.
     */
    override fun confirmWithPin(type: PinConfirmType,
                                info: Pair<Long, String>,
                                function: (Pair<Int, String>) -> Flowable<TransactionResponse>) {

        requestPin(type, info, function)
                .run(presenter::managePinResponse2)
    }

    override fun showPurchaseSuccess(event: Event, useCase: EventSuccessUseCase) {
        logoutManager.openEventSuccessScreen(baseActivity, useCase, event)
    }

    override fun onTransactionReady(txConfirmationIntentBundle: TxConfirmationIntentBundle) {
        presenter.setIntentBundle(txConfirmationIntentBundle)
    }

    /**
     * The confirm button calls presenter.onViewAttached, and the changeTickets button calls
     * updateCardStatus.
     */
    override fun setupViews() {
        val paymentBinding = binding

        with(paymentBinding) {
            confirm.setOnClickListenerSafe {
                presenter.onViewAttached()
            }
            changeTickets.setOnClickListenerSafe {
                presenter.updateCardStatus()
            }
        }
    }

    override fun confirmWithInput(isEnabled: Boolean) {
        val text = binding.comment.text.toString()
        presenter.confirm(text, isEnabled)
    }

    /**
     * Subscribes every activity-result stream this screen handles. Each subscription is added to
     * disposables.
     */
    override fun observeState() {
        observePurchase()
        observeBankAccounts()
        observeCardSelection()
        observeIntentAccount()
        observeCancelStart()
        observeIntentCard()
        observeTransactions()
        observeVisibility()
    }

    /**
     * An OK result for code 9488 must carry a Card under "arg.card". Its id, converted to Long,
     * selects the autofill flow before applyCardSelection runs.
     */
    private fun observeCardSelection() {
        onOkActivityResultForCode(9488)
            .filterDataIntents()
            .map { intent ->
                intent.getParcelableExtra<Card>("arg.card")!!
            }
            .doOnNext{ card ->
                presenter.setVersionAndMethod(card.id.toLong(), CardFlowAutofillPresenter(this))
            }
            .subscribe( Consumer { presenter.applyCardSelection() }, Consumer{ showFatalError(it) } )
            .addTo(disposables)
    }

    /**
     * Codes 15552 and 11552 both go through handleIntentArgs, so either can deliver a card or a
     * Google Pay token.
     */
    private fun observeIntentCard() {
        onOkActivityResultForCode(15552)
            .filterDataIntents()
            .subscribe(Consumer {
                handleIntentArgs(it)
            }, Consumer{ showFatalError(it) })
            .addTo(disposables)
    }

    private fun observeIntentAccount() {
        onOkActivityResultForCode(11552)
            .filterDataIntents()
            .subscribe(Consumer {
                handleIntentArgs(it)
            }, Consumer{ showFatalError(it) })
            .addTo(disposables)
    }

    /**
     * The filter drops intents that have no "arg_visibility" string, so only non-null values reach
     * setVisibility.
     */
    private fun observeVisibility() {
        onOkActivityResultForCode(10138)
            .filterDataIntents()
            .filter { it.getStringExtra("arg_visibility") != null }
            .map { it.getStringExtra("arg_visibility") }
            .subscribe(Consumer { visibility ->
                visibility?.let { presenter.setVisibility(visibility) }
            }, Consumer{ showFatalError(it) })
            .addTo(disposables)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_cancel)?.isVisible = false
    }

    /**
     * Missing keys fall back to null, false, false and -1, and a wrong type under
     * "arg.event_tx_v2" becomes null through the safe cast. With no saved Bundle, nothing is
     * restored.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            val webViewFinalInfo: WebViewInfo? = it.getParcelable("arg_webview")
            val webViewShown = it.getBoolean("arg_from_webview", false)
            val isChallengeRequired = it.getBoolean("arg_real", false)
            val selectedTransferId = it.getLong("arg.selected_transfer_id", -1L)

            presenter.recoverFromSavedInstance(
                webViewFinalInfo,
                webViewShown,
                isChallengeRequired,
                selectedTransferId,
                eventTransactionV2 = it.getSerializable("arg.event_tx_v2") as? EventTransactionV2
            )
        }
    }

    /**
     * When the result for code 31812 is cancelled, the PIN flow restarts and
     * fetchDepositTransaction runs. retryWhen sends each error to handleError and emits -1, which
     * resubscribes the chain, so later results are still handled.
     */
    private fun observeTransactions() {
        onActivityCancelResult(31812) {
            presenter.retryPinFlow()
        }.
        flatMap {
            presenter.fetchDepositTransaction()
            .toFlowable()
        }.applySchedulers()
        .retryWhen { errors ->
            errors.flatMap {
                presenter.handleError(it)
                Flowable.just(-1)
            }
        }
        .subscribe(Consumer {
            presenter.manageSuccessfulTransactionBundle(it)
        }, Consumer {
            presenter.handleError(it)
        })
        .addTo(disposables)
    }

    private fun observeCancelStart() {
        onOkActivityResultForCode(TxConfirmationPresenter.WEBVIEW_REQUEST)
            .applySchedulers()
            .subscribe(Consumer {
                presenter.retryWebView()
            }, Consumer{ showFatalError(it) })
            .addTo(disposables)
    }

    /**
     * Same retry pattern as observeTransactions, but cancelling code 10038 runs finishWithDefaults
     * instead of fetching a deposit transaction.
     */
    private fun observePurchase() {
        onActivityCancelResult(10038) {
            presenter.retryPinFlow()
        }.
        flatMap {
            presenter.finishWithDefaults()
                .toFlowable()
        }.applySchedulers()
        .retryWhen { errors ->
            errors.flatMap {
                presenter.handleError(it)
                Flowable.just(-1)
            }
        }
        .subscribe(Consumer {
            presenter.manageSuccessfulTransactionBundle(it)
        }, Consumer {
            presenter.handleError(it)
        })
        .addTo(disposables)
    }

    /**
     * The new BankAccount's id is passed as is, with no Long conversion, and selects the deferred
     * flow before applyCardSelection runs.
     */
    private fun observeBankAccounts() {
        onOkActivityResultForCode(9498)
            .filterDataIntents()
            .map { intent ->
                intent.getParcelableExtra<BankAccount>("arg.new_bank_account")!!
            }
            .doOnNext{ account ->
                presenter.setVersionAndMethod(account.id, CardFlowDeferredPresenter(this))
            }
            .subscribe( Consumer { presenter.applyCardSelection() }, Consumer{ showFatalError(it) } )
            .addTo(disposables)
    }

    /**
     * Prices are joined with single spaces. For example, ["10", "20"] becomes "10 20", and the
     * container becomes visible.
     */
    override fun showTickets(formattedTicketPrices: List<String>) {
        with(binding) {
            ticketPrices.text = formattedTicketPrices.joinToString(" ")
            ticketPricesContainer.visibility = View.VISIBLE
        }
    }

    override fun setupPresenter() {}

    /**
     * Presenter readiness is signalled from the listener setup step rather than from
     * setupPresenter, which does nothing.
     */
    override fun setupListeners() {
        presenter.onViewReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun create(): NewPaymentFragment {
            return NewPaymentFragment()
        }
    }

    /**
     * These keys match the ones restoreState reads. The state is written before super saves the
     * rest of the fragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("arg_webview", presenter.getWebViewInfo())
        outState.putBoolean("arg_from_webview", presenter.getWebViewShown())
        outState.putBoolean("arg_real", presenter.isChallengeRequired())
        outState.putSerializable("arg.event_tx_v2", presenter.intentBundle.eventTransactionV2)
        super.onSaveInstanceState(outState)
    }

    /**
     * Calls presenter.onViewResumed every time the fragment starts, including after returning from
     * another screen.
     */
    override fun onStart() {
        super.onStart()
        presenter.onViewResumed()
    }
}
