/*
 * Runs a deposit screen: it shows payment methods in a list, passes each pick and button tap to
 * DepositPresenter, and handles the results of screens that it or its presenter opened. The
 * presenter is created with this fragment as its view and calls back through the
 * DepositPresenterView overrides to change the layout held in binding. observeState subscribes to
 * one result stream per request code, so a returning screen is handled by the subscription for its
 * code. Web-view and challenge state are saved in onSaveInstanceState and handed back to the
 * presenter in restoreState.
 */
package app.payment

import app.ui.util.setOnClickListenerSafe
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.extensions.applySchedulers
import app.extensions.filterDataIntents
import app.extensions.hide
import app.extensions.show
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.request.GooglePayPaymentMethod
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.money.credit_card.AddCardFlow
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.presentation.support.SupportTicketType
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import app.money.adapters.CardListAdapter
import io.reactivex.Flowable
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowConfirmPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.TxConfirmationIntentBundle
import app.typed.Typed
import app.expense.DepositPresenter
import app.expense.TxConfirmationPresenter
import app.cards3.AddCardNavigator
import app.rx.addTo
import app.rx.subscribeQuietly
import text.ResourceText
import app.analytics.CrashReporter
import app.bankaccount.GooglePayRepository
import success.SuccessOperationConfig

class PaymentFragment : TxConfirmationFragment<DepositPresenter>(),
        DepositPresenter.DepositPresenterView {


    /**
     * Created with this fragment as its view, so the presenter's calls return to the overrides
     * below.
     */
    override val presenter = DepositPresenter
            .create(this)

    /**
     * Replaced with a new adapter on every showMethods call.
     */
    private lateinit var adapter: CardListAdapter

    /**
     * Only prepares the list's layout; the adapter comes later through showMethods.
     */
    override fun setupPresenter() {
        binding.paymentMethods.layoutManager = LinearLayoutManager(hostActivity())
        binding.paymentMethods.setHasFixedSize(true)
    }

    override fun setupViews() {
        binding.confirm.setOnClickListenerSafe(View.OnClickListener {
            presenter.onViewAttached()
        })
        binding.changeTickets.setOnClickListenerSafe(View.OnClickListener {
            presenter.updateCardStatus()
        })

        // The Google Pay button and the list's Google Pay row both end in
        // presenter.showPaymentMethod.
        binding.googlePayCta.root.setOnClickListenerSafe(View.OnClickListener {
            presenter.showPaymentMethod()
        })
    }

    /**
     * Builds a new adapter on each call rather than updating the old one, and does nothing while
     * the fragment has no context. A card row selects that card's id with an autofill flow, and
     * the MB WAY row selects -1 with a confirm flow. Both rows then ask the presenter to refresh.
     */
    override fun showMethods(methods: List<Typed>) {
        context?.let {
            (CardListAdapter(
                    methods,
                    cardOnClick = { item, _ ->
                        presenter.setVersionAndMethod(item.card.id.toLong(),
                                CardFlowAutofillPresenter(this))
                        presenter.refreshOnResume()
                    },
                    onAddCardClick = { AddCardNavigator.create().navigateToAddCard(this, flow = AddCardFlow.ADD_NEW_CARD) },
                    onGooglePayClick = {
                        presenter.showPaymentMethod()
                    },
                    onMbWayClick = {
                        presenter.setVersionAndMethod(-1, CardFlowConfirmPresenter(this))
                        presenter.refreshOnResume()
                    }
            ).also { adapter = it }).let {
                // With false, the list keeps its current item views, and the new adapter rebinds
                // them instead of removing them.
                binding.paymentMethods.swapAdapter(it, false)
                it.refreshSelection()
            }
        }
    }

    override fun observeState() {
        // The lambda given to onActivityCancelResult restarts the PIN flow; the other path asks
        // the presenter to finish with defaults. In retryWhen, each error becomes a one-item
        // emission, which makes retryWhen resubscribe to the upstream instead of ending the
        // stream, so later results still arrive.
        val onTransactionResult = 
                onActivityCancelResult(10038) { presenter.retryPinFlow() }
                        .flatMap { presenter.finishWithDefaults().toFlowable() }
        .applySchedulers().retryWhen { errors ->
            errors.flatMap {
                // The error is reported here before resubscribing, because errors handled this way
                // never reach the subscriber's error branch below.
                presenter.handleError(it)
                Flowable.just(RESULT_RESPONSE_ERROR)
            }
        }

        // The presenter is told the transaction ended before it builds the success bundle from the
        // response.
        onTransactionResult.subscribe({ transaction ->
            presenter.onTransactionFinished()
            presenter.manageSuccessfulTransactionBundle(transaction)
        }, { error ->
            presenter.handleError(error)
        }).addTo(disposables)

        // The returned intent carries a new bank account. Its id becomes the selected method with
        // the deferred flow, and only then is the selection applied. A failure in the mapper goes
        // to showError.
        onActivityResultForRequestCode(9498).filterDataIntents()
                .map(NewBankAccountMapper)
                .doOnNext { account ->
                    presenter.setVersionAndMethod(account.id, CardFlowDeferredPresenter(this))
                }.subscribe({ presenter.applyCardSelection() }, { showError(it) }).addTo(disposables)

        // A ticket count comes back and updates the presenter's PIN request; TicketCountMapper
        // gives 1 when the extra is missing.
        onActivityResultForRequestCode(12053).filterDataIntents()
                .map(TicketCountMapper)
                .subscribe({ tickets ->
                    presenter.updatePinRequest(tickets)
                }, { showError(it) }).addTo(disposables)

        // Whatever this screen returns, the host activity finishes with the same result code and
        // with its own start intent as the data.
        onActivityResultForRequestCode(12227).doOnNext {
            hostActivity().setResult(it.resultCode, hostActivity().intent)
            hostActivity().finish()
        }.toObservable().subscribeQuietly()

        // This code and the next both go through handleIntentResult, which takes a card or a
        // Google Pay token from the intent.
        onActivityResultForRequestCode(15552).filterDataIntents()
                .subscribe({ this.handleIntentResult(it) }, { showError(it) }).addTo(disposables)

        onActivityResultForRequestCode(11552).filterDataIntents()
                .subscribe({ this.handleIntentResult(it) }, { showError(it) }).addTo(disposables)

        // The card form opened from the list's Add card row answers under 9488: the card is chosen and
        // the list, loaded again, shows it.
        onActivityResultForRequestCode(9488).filterDataIntents()
                .subscribe({ this.handleIntentResult(it); showCardList() }, { showError(it) }).addTo(disposables)

        // Any result from the web view, whatever its result code, makes the presenter retry it.
        onActivityResultForRequestCode(TxConfirmationPresenter.WEBVIEW_REQUEST).applySchedulers()
                .subscribe({ presenter.retryWebView() }, { showError(it) }).addTo(disposables)

        // Same shape as onTransactionResult, but the non-cancel path fetches the deposit
        // transaction, and success also marks a challenge as required.
        val onDepositResult = 
                onActivityCancelResult(31812) { presenter.retryPinFlow() }
                        .flatMap { presenter.fetchDepositTransaction().toFlowable() }
        .applySchedulers().retryWhen { errors ->
            errors.flatMap {
                presenter.handleError(it)
                Flowable.just(RESULT_RESPONSE_ERROR)
            }
        }

        onDepositResult.subscribe({ transaction ->
            presenter.challengeRequired = true
            presenter.onTransactionFinished()
            presenter.manageSuccessfulTransactionBundle(transaction)
        }, { error ->
            presenter.handleError(error)
        }).addTo(disposables)

        // The raw result code and data go to the Google Pay component; its outcome arrives through
        // the observer set up in onInitialized.
        onActivityResultForRequestCode(11211).applySchedulers()
                .subscribe({ this.googlePayComponent.handleActivityResult(it.resultCode, it.data) }, { showError(it) }).addTo(disposables)

        // The returned intent names an error action, which the presenter carries out.
        onActivityResultForRequestCode(13138).filterDataIntents()
                .map(DepositErrorActionMapper).applySchedulers()
                .subscribe({ action ->
                    presenter.handleAction(action)
                }, { showError(it) }).addTo(disposables)

        // Any result under this code, OK or cancelled, makes the presenter ask for a PIN.
        onActivityResultForRequestCode(49172).applySchedulers()
                .subscribe({ presenter.onPinRequested() }, { showError(it) }).addTo(disposables)

        // MB WAY's page (its timer off) once left: the deposit screen closes with the deposit's
        // result, as the standard confirmation closes it.
        onActivityResultForRequestCode(1651)
                .subscribe({ presenter.transactionResponse?.let { finishWithTransaction(presenter.transactionType, it, presenter.intentBundle.groupId) } }, { showError(it) }).addTo(disposables)
    }

    /**
     * Skips the base confirmation only for an MB WAY payment still in the "await" status. For
     * example, "await" with isMbWay true shows nothing, while "await" with isMbWay false, or any
     * other status, goes to the base class.
     */
    override fun showTransactionConfirmation(type: TransactionConfirmationType, response: TransactionResponse, paymentItemIcon: String?, isMbWay: Boolean) {
        if (response.status != "await"
                || !isMbWay) {
            super.showTransactionConfirmation(type, response, paymentItemIcon, isMbWay)
        }
    }

    override fun setSubmitState(isLoading: Boolean) {
        binding.submitProgress.hide()
    }

    /**
     * Reads the phone field at confirm time, so the value sent is whatever is typed at that
     * moment.
     */
    override fun confirmWithInput(isMbWay: Boolean) {
        presenter.confirm(binding.phoneInput.text.toString(), isMbWay)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden list gives up its space in the layout.
     */
    override fun setSubmitVisible(isVisible: Boolean) {
        binding.paymentMethods.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Ends the host activity with RESULT_OK and a success message added to its own intent. Calling
     * overridePendingTransition(0, 0) after finish removes the closing animation.
     */
    override fun showPinEntry() {
        hostActivity().intent.putExtra("arg.message", hostActivity().getString(R.string.feedback_transaction_successful))
        hostActivity().setResult(Activity.RESULT_OK, hostActivity().intent)
        hostActivity().finish()
        hostActivity().overridePendingTransition(0, 0)
    }

    /**
     * Each PIN attempt's stream passes through doOnError, so presenter.onDepositError sees a
     * failure before the result of requestPin reaches managePinResponse2.
     */
    override fun confirmWithPin(type: PinConfirmType, info: Pair<Long, String>, function: (Pair<Int, String>) -> Flowable<TransactionResponse>) {
        // the PIN dialog ends any refusal as a cancel (requestPin): the card processor's refusal is handed on as it came
        presenter.managePinResponse2(requestPin(type, info) { pin -> function(pin).doOnError(presenter::onDepositError) })
    }

    /**
     * Swaps the four placeholders for the real method list.
     */
    override fun showLoadingState() {
        binding.headerPlaceholder.hide()
        binding.amountPlaceholder.hide()
        binding.ticketsPlaceholder.hide()
        binding.methodsPlaceholder.hide()
        binding.paymentMethods.show()
    }

    override fun openContactUs() {
        navigator.openSupportTicket(this@PaymentFragment, parentFragmentManager, SupportTicketType.OTHER)
    }

    /**
     * The three values written here are read back under the same keys in restoreState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putParcelable(ARG_WEBVIEW, presenter.getWebViewInfo())
            putBoolean(ARG_FROM_WEB_VIEW, presenter.getWebViewShown())
            putBoolean(ARG_REAL, presenter.isChallengeRequired())
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Does nothing without a saved bundle. Otherwise, missing keys fall back to no web view, false
     * for both flags, -1 for the selected transfer id and 1 ticket.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        presenter.let { presenter ->
            savedInstanceState?.let {
                presenter.recoverFromSavedInstance(
                        it.getParcelable<WebViewInfo>(ARG_WEBVIEW),
                        it.getBoolean(ARG_FROM_WEB_VIEW, false),
                        it.getBoolean(ARG_REAL, false),
                        it.getLong("arg.selected_transfer_id", -1),
                        it.getInt(ARG_TICKETS, 1),
                        null
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewResumed()
    }

    /**
     * The observer is tied to the activity's lifecycle. A valid state hands over its Google Pay
     * token, and a null payment method or token leaves nothing to hand over. An invalid state
     * shows the Google Pay unavailable error.
     */
    override fun onInitialized() {
        googlePayComponent.observe(requireActivity(), {
            if (it.isValid) {
                (it.data.paymentMethod as GooglePayPaymentMethod?)?.googlePayToken?.let { token ->
                    presenter.onGooglePayToken(token)
                }
            } else {
                showError(Throwable(getString(R.string.error_google_pay_unavailable)))
            }
        })
    }

    override fun onTransactionReady(txConfirmationIntentBundle: TxConfirmationIntentBundle) {
        presenter.setIntentBundle(txConfirmationIntentBundle)
    }

    /**
     * The presenter hears that the view is ready before the spinner is tinted. SRC_IN keeps the
     * spinner drawable's shape and replaces its colours with the primary blue.
     */
    override fun setupListeners() {
        presenter.onViewReady()
        val primaryColor =
                ContextCompat.getColor(hostActivity(), R.color.blue_verse)
        binding.progressBar.indeterminateDrawable?.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * true opens the MB WAY page; false opens the success screen with the MB WAY texts, logged
     * under the screen name deposit_mbway_success.
     */
    override fun setMbwayTimerVisible(visible: Boolean) {
        if (visible) navigator.openMbWay(hostActivity())

        else navigator.openSuccessOperation(hostActivity(),
                SuccessOperationConfig(
                        ResourceText(R.string.DEPOSIT_MBWAY_TITLE),
                        ResourceText(R.string.DEPOSIT_MBWAY_DESCRIPTION),
                        ResourceText(R.string.action_got_it),
                        image = SuccessOperationConfig.AvatarImage(R.drawable.ic_mb_way_br, -2),
                        screenName = "deposit_mbway_success")
        )
    }

    /**
     * The availability check answers through a callback that may run after the fragment has lost
     * its context. The context check keeps binding untouched in that case, and a message is logged
     * instead.
     */
    override fun showSelectedPaymentMethod(paymentMethod: PaymentMethod) {
        GooglePayRepository
                .checkGooglePayAvailability(requireActivity(), paymentMethod) { isAvailable, method, _ ->
                    if (context != null) {
                        // the Google Pay button pays only once this check found Google Pay
                        binding.googlePayCta.root.visibility = if (isAvailable) View.VISIBLE else View.GONE
                        presenter.onPaymentMethodSelected(isAvailable, method)
                    } else {
                        CrashReporter.logMessage("Adyen GooglePayProvider lambda")
                    }
                }
    }

    /**
     * A card wins over a Google Pay token when both extras are present; an intent with neither
     * does nothing.
     */
    private fun handleIntentResult(intent: Intent) {
        val card = intent.getParcelableExtra<Card>("arg.card")
        val gPayToken = intent.getStringExtra("args.google_pay_token")
        when {
            card != null -> {
                presenter.run {
                    setVersionAndMethod(card.id.toLong(), CardFlowAutofillPresenter(this@PaymentFragment))
                    refreshOnResume()
                }
            }
            gPayToken != null -> {
                presenter.onGooglePayToken(gPayToken)
            }
        }
    }

    companion object {

        /**
         * Keys for saved state; ARG_TICKETS is also the extra that TicketCountMapper reads from
         * result intents.
         */
        private const val ARG_WEBVIEW = "arg_webview"
        private const val ARG_FROM_WEB_VIEW = "arg_from_webview"
        private const val ARG_REAL = "arg_real"
        private const val ARG_TICKETS = "arg_tickets"

        /**
         * Emitted by the retryWhen handlers only to trigger a resubscription; its value is never
         * read.
         */
        private const val RESULT_RESPONSE_ERROR = -1

        fun create(): PaymentFragment = PaymentFragment()

    }

    /**
     * Each mapper is an object implementing a function type, so it can be passed straight to map.
     * This one casts the extra, so a missing or different extra fails inside the stream and
     * reaches showError.
     */
    object NewBankAccountMapper : (Intent) -> BankAccount {
        override fun invoke(intent: Intent): BankAccount {
            return intent.getParcelableExtra<Parcelable>("arg.new_bank_account") as BankAccount
        }
    }

    object TicketCountMapper : (Intent) -> Int {
        override fun invoke(intent: Intent): Int {
            return intent.getIntExtra(ARG_TICKETS, 1)
        }
    }

    object DepositErrorActionMapper : (Intent) -> String? {
        override fun invoke(intent: Intent): String? {
            // Null when the intent has no action extra.
            return intent.getStringExtra("arg.deposit_error.action")
        }
    }

}
