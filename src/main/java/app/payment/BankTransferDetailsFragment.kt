/*
 * A confirmation screen for a bank transfer that hands user actions and activity results to a
 * WithdrawPresenter and carries out the view callbacks that presenter makes. Button clicks, the
 * comment text and the chosen card or bank account go to the presenter. The presenter calls back
 * to open the fee screen, the account selector or a PIN prompt, and to show success. observeState
 * subscribes one Rx stream per request code, and each subscription is added to disposables.
 * onSaveInstanceState and restoreState round-trip webview and challenge state through the
 * presenter by matching bundle keys.
 */
package app.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.expense.TxConfirmationPresenter
import app.expense.WithdrawPresenter
import app.extensions.filterDataIntents
import app.extensions.isGooglePay
import app.extensions.observeOnMain
import app.extensions.setVisible
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.CardFlowManualPresenter
import app.payment.cardflow.TxConfirmationIntentBundle
import success.SuccessOperationConfig
import app.ui.util.setOnClickListenerSafe
import banktransfer.BankTransferFeeConfiguration
import banktransfer.BankTransferFeeResult.FeeType
import com.adyen.checkout.components.model.payments.request.GooglePayPaymentMethod
import com.adyen.checkout.googlepay.GooglePayComponentState
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.presentation.transfer.fee.BankTransferFeeActivity
import com.melletix.utils.CardFactory
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.InAppReviewManager
import io.reactivex.Flowable
import app.rx.addTo
import app.rx.subscribeQuietly
import text.ResourceText
import text.TextValue

class BankTransferDetailsFragment : TxConfirmationFragment<WithdrawPresenter>(), WithdrawPresenter.WithdrawView {

    /**
     * Built when the fragment is constructed, with this fragment as its view, so every callback
     * below reaches the same presenter instance.
     */
    override val presenter = WithdrawPresenter.create(this)

    override val screenName
        get() = "bank_transfer_transfer_details_screen"

    fun presenter(): WithdrawPresenter = presenter

    override fun setupViews() {
        with(binding) {
            confirm.setOnClickListenerSafe { onConfirmClick(it) }
            changeTickets.setOnClickListenerSafe { onChangeTicketsClick(it) }
            changeBankAccount.setOnClickListenerSafe { onChangeAccountClick(it) }
        }
    }

    /**
     * The keys written here must match the ones read in restoreState; a renamed key would silently
     * restore the default false or null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("arg_webview", presenter().getWebViewInfo())
        outState.putBoolean("arg_from_webview", presenter().getWebViewShown())
        outState.putBoolean("arg_real", presenter().isChallengeRequired())
        super.onSaveInstanceState(outState)
    }

    private fun onConfirmClick(view: View) {
        presenter().onViewAttached()
    }

    private fun onChangeTicketsClick(view: View) {
        presenter().updateCardStatus()
    }

    private fun onChangeAccountClick(view: View) {
        presenter().onBankAccountChange()
    }

    /**
     * The comment is read from the field at confirmation time, so later edits to it are not sent.
     */
    override fun confirmWithInput(real: Boolean) {
        val comment = binding.comment.text.toString()
        presenter().confirm(comment, real)
    }

    override fun showSuccessDialog(config: SuccessOperationConfig) {
        logoutManager.showSuccessScreen(baseActivity, config)
    }

    override fun showTransferDialog(
        response: TransactionResponse,
        transfer: Amount,
    ) {
        // Title and received line format srcAmount and dstAmount as minor units after toLong,
        // together with their assets; the exchange-rate text and the details note follow, each
        // separated by a blank line.
        val icon = SuccessOperationConfig.AnimationImage("success_animation.json")
        val title = ResourceText(
            R.string.exchange_rate_sucess,
            arrayOf<Any>(CurrencyFormatter.formatCurrencyMinor(response.srcAmount.toLong(), response.srcAsset)),
        )
        val message = TextValue(
            "${getString(R.string.exchange_rate_success_received)} " +
                "${CurrencyFormatter.formatCurrencyMinor(response.dstAmount.toLong(), response.dstAsset)}" +
                "\n\n" +
                "${buildExchangeRateText(response)}" +
                "\n\n" +
                "${getString(R.string.tx_details_cc)}",
        )
        val action = ResourceText(R.string.action_got_it)

        val successConfig = SuccessOperationConfig(
            title = title,
            description = message,
            primaryAction = action,
            image = icon,
        )

        logoutManager.showSuccessScreen(baseActivity, successConfig)
    }

    private fun buildExchangeRateText(transactionResponse: TransactionResponse): String {
        // For srcAsset EUR, rate 1.1 and dstAsset USD this gives "1 EUR = 1.1 USD" and a newline,
        // and the confirmed string is then appended after it.
        val text = "1 ${transactionResponse.srcAsset} = ${transactionResponse.exchangeRateTxToDst} ${transactionResponse.dstAsset}\n"
        return text.plus(getString(R.string.exchange_rate_success_confirmed))
    }

    override fun confirmWithPin(
        type: PinConfirmType,
        info: Pair<Long, String>,
        function: (Pair<Int, String>) -> Flowable<TransactionResponse>,
    ) {
        // The Flowable from requestPin, built with the caller's function, is passed whole to the
        // presenter, which decides how to consume it.
        presenter().managePinResponse2(
            requestPin(type, info, function),
        )
    }

    override fun observeState() {
        // A data intent whose arg.card extra is missing or not a Card makes this cast throw, and
        // manageGenericError then ends this stream for the rest of the subscription.
        onActivityResultForRequestCode(9488)
            .filterDataIntents()
            .map { it.getParcelableExtra<Parcelable>("arg.card") as Card }
            .doOnNext { presenter().setVersionAndMethod(it.id.toLong(), CardFlowAutofillPresenter(this)) }
            .subscribe(
                {
                    presenter().applyCardSelection()
                },
                ::manageGenericError,
            )
            .addTo(disposables)

        // Selecting a new bank account records its id with a deferred card flow before the account
        // itself is set.
        onActivityResultForRequestCode(9498)
            .filterDataIntents()
            .map { it.getParcelableExtra<Parcelable>("arg.new_bank_account") as BankAccount }
            .doOnNext { presenter().setVersionAndMethod(it.id, CardFlowDeferredPresenter(this)) }
            .subscribe(
                {
                    presenter().setSelectedAccount(it)
                },
                ::manageGenericError,
            )
            .addTo(disposables)

        // This stream and the one for 15552 share processCardIntent, so both request codes get the
        // same card and Google Pay handling.
        onActivityResultForRequestCode(11552)
            .filterDataIntents()
            .subscribe(
                { processCardIntent(it) },
                ::manageGenericError,
            ).addTo(disposables)

        onActivityResultForRequestCode(15552)
            .filterDataIntents()
            .subscribe(
                { processCardIntent(it) },
                ::manageGenericError,
            ).addTo(disposables)

        // When the arg_tickets extra is absent, updatePinRequest receives 1.
        onActivityResultForRequestCode(12053)
            .filterDataIntents()
            .map { it.getIntExtra("arg_tickets", 1) }
            .subscribe({ presenter().updatePinRequest(it) }, ::manageGenericError)
            .addTo(disposables)

        onActivityResultForRequestCode(4116)
            .filterDataIntents()
            .map { it.getParcelableExtra<BankAccount>("arg.selected_bank_account") }
            .subscribe(
                {
                    // A result without a selected account still refreshes, so the presenter
                    // reloads its current account in either case.
                    if (it != null) {
                        presenter().setSelectedAccount(it)
                    }
                    presenter().refreshBankAccount()
                },
                ::manageGenericError,
            )
            .addTo(disposables)

        // retryWhen reports each error and then emits a value, which resubscribes upstream, so one
        // failed finishWithDefaults does not stop later cancel results being handled.
        onActivityCancelResult(10038) { presenter().retryPinFlow() }
            .flatMap {
                presenter().finishWithDefaults().toFlowable()
            }
            .observeOnMain()
            .retryWhen { errors ->
                errors.flatMap { e ->
                    // Report each error and resubscribe
                    presenter().handleError(e)
                    Flowable.just(-1)
                }
            }
            .subscribe(
                { processTransactionResponse(it) },
                { presenter().handleError(it) },
            )
            .addTo(disposables)

        // Same retry pattern as above, but each cancel result fetches the deposit transaction
        // instead of finishing with defaults.
        onActivityCancelResult(31812) { presenter().retryPinFlow() }
            .flatMap { presenter().fetchDepositTransaction().toFlowable() }
            .observeOnMain()
            .retryWhen { errors ->
                errors.flatMap { e ->
                    // Report each error and resubscribe
                    presenter().handleError(e)
                    Flowable.just(-1)
                }
            }
            .subscribe(
                { processTransactionResponse(it) },
                { presenter().handleError(it) },
            )
            .addTo(disposables)

        // The result code is passed back with the activity's own intent before finishing, so
        // extras put on that intent reach the caller.
        onActivityCancelResult(12227) {
            baseActivity.setResult(it.resultCode, baseActivity.intent)
            baseActivity.finish()
        }.toObservable().subscribeQuietly().addTo(disposables)

        onActivityResultForRequestCode(TxConfirmationPresenter.WEBVIEW_REQUEST)
            .observeOnMain()
            .subscribe({ presenter().retryWebView() }, ::manageGenericError)
            .addTo(disposables)

        onActivityResultForRequestCode(7891)
            .filterDataIntents()
            .observeOnMain()
            .subscribe(::handleBankTransferFeeResult, ::manageGenericError)
            .addTo(disposables)

        // The blocking overlay is shown before the result reaches the Google Pay component;
        // handleBankTransferFeeResult hides it again.
        onActivityCancelResult(11211) { setBlockingVisible(true) }
            .observeOnMain()
            .subscribe({ googlePayComponent.handleActivityResult(it.resultCode, it.data) }, ::manageGenericError)
            .addTo(disposables)
    }

    /**
     * The safe cast yields null for any other payment method type, and that case falls to the
     * error branch just like an invalid state.
     */
    private fun onGooglePayState(googlePayState: GooglePayComponentState) {
        val googlePaymentMethod = googlePayState.data.paymentMethod as? GooglePayPaymentMethod
        val googlePayToken = googlePaymentMethod?.googlePayToken

        if (googlePayState.isValid && googlePayToken != null) {
            presenter().onGooglePayToken(googlePayToken)
        } else {
            manageGenericError(Throwable(getString(R.string.error_google_pay_unavailable)))
        }
    }

    /**
     * A Card extra takes precedence over a Google Pay token; if the intent carries neither,
     * nothing is selected.
     */
    private fun processCardIntent(intent: Intent) {
        val card = intent.getParcelableExtra<Card>("arg.card")
        val googlePayToken = intent.getStringExtra("args.google_pay_token")
        when {
            card != null -> {
                // A Google Pay card is selected under id -1 with the manual flow and only shown,
                // while a stored card uses its real id, the autofill flow and an immediate
                // applyCardSelection.
                if (card.isGooglePay()) {
                    presenter().selectCard(-1L, CardFlowManualPresenter(this), card)
                    showSelectedCard(card)
                } else {
                    presenter().selectCard(card.id.toLong(), CardFlowAutofillPresenter(this), card)
                    presenter().applyCardSelection()
                }
            }
            // A bare token first builds a Google Pay card so the screen has something to show, and
            // the token is then handed over after the selection is made.
            googlePayToken != null -> {
                val googlePayCard = CardFactory.createGooglePayCard(resources)
                presenter().selectCard(-1L, CardFlowManualPresenter(this), googlePayCard)
                showSelectedCard(googlePayCard)
                presenter().onGooglePayToken(googlePayToken)
            }
        }
    }

    private fun processTransactionResponse(transactionResponse: TransactionResponse) {
        presenter().onTransactionResponse(transactionResponse)
    }

    /**
     * The parsed result is stored before the fee type is examined, so the presenter already holds
     * the payment method state when a card is selected.
     */
    private fun handleBankTransferFeeResult(intent: Intent) {
        val result = BankTransferFeeActivity.parseResult(intent)

        presenter().setPaymentMethodState(result)

        // FeeNone and a null fee type both just reattach the view, with no card selection.
        when (val feeType = result.feeType) {
            is FeeType.ChargeCard -> {
                presenter().selectCard(feeType.card.id.toLong(), CardFlowAutofillPresenter(this), feeType.card)
                showSelectedCard(feeType.card)
            }
            is FeeType.FeeDeferred -> {
                val googlePayCard = CardFactory.createGooglePayCard(resources)
                presenter().selectCard(-1L, CardFlowManualPresenter(this), googlePayCard)
                showSelectedCard(googlePayCard)
            }
            is FeeType.FeeNone -> presenter().attachView(this)
            null -> presenter().attachView(this)
        }

        // These run for every fee type: unblock, then unpause before makeWithdrawal, so the
        // withdrawal does not start while the presenter is still paused.
        setBlockingVisible(false)
        presenter().setPaused(false)
        presenter().makeWithdrawal()
    }

    override fun submitDraft(
        transfer: Amount,
        fee: Amount,
        card: Card?,
    ) {
        // Transfer, fee and an optional card are packed into one configuration for the fee screen,
        // whose result comes back through the 7891 stream.
        val config = BankTransferFeeConfiguration(
            transfer = transfer,
            fee = fee,
            card = card,
        )
        logoutManager.openBankTransferFee(baseActivity, config)
    }

    override fun setupPresenter() {}

    override fun setupListeners() {
        presenter().onViewReady()
    }

    override fun setBankDetailsVisible(visible: Boolean) {
        super.setBankDetailsVisible(visible)
        binding.changeBankAccount.setVisible(visible)
    }

    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
        binding.progress.setVisible(loading)
    }

    override fun clearProgress() {
        InAppReviewManager.create().requestReview(baseActivity)
    }

    override fun hideBottomSheet() {
        logoutManager.dismissBottomSheet(this)
    }

    /**
     * The error is not inspected; the same generic message fills both fields of the ErrorResponse.
     */
    override fun showGenericError(error: Throwable) {
        showError(ErrorResponse(getString(R.string.error_generic_error_message), getString(R.string.error_generic_error_message)))
    }

    override fun showBankAccounts(accounts: List<BankAccount>) {
        // The presenter's current account is passed in, along with false and this fragment, so the
        // selector opens with the current account and reports back through this fragment.
        logoutManager.openBankAccountSelector(accounts, presenter().getSelectedAccount(), false, this, parentFragmentManager)
    }

    /**
     * The comment and any selected account are written into the activity's intent before
     * RESULT_CANCELED is set, so the caller gets them even on back.
     */
    override fun onBackPressed(): Boolean {
        val result = baseActivity.intent
        val comment = binding.comment.text.toString()
        val bankAccount = presenter().getSelectedBankAccount()
        result.putExtra("arg.comment", comment)
        if (bankAccount != null) {
            result.putExtra("arg.bank_accounts", bankAccount)
        }
        baseActivity.setResult(Activity.RESULT_CANCELED, result)
        return false
    }

    override fun onInitialized() {
        googlePayComponent.observe(requireActivity(), ::onGooglePayState)
    }

    /**
     * The intent bundle is stored first; the account-related calls run only when a bank
     * destination is present.
     */
    override fun onTransactionReady(txConfirmationIntentBundle: TxConfirmationIntentBundle) {
        presenter().setIntentBundle(txConfirmationIntentBundle)

        val selectedDestinationBankAccount = txConfirmationIntentBundle.bankDestination
        if (selectedDestinationBankAccount != null) {
            presenter().setVersionAndMethod(selectedDestinationBankAccount.id, CardFlowDeferredPresenter(this))
            presenter().setSelectedAccount(selectedDestinationBankAccount)
            // IBAN mode is set only when typeTransaction exactly equals "TRANSFER_IBAN"; any other
            // value, null included, sets it false.
            presenter().setIban(txConfirmationIntentBundle.typeTransaction == "TRANSFER_IBAN")
        }
    }

    /**
     * With no saved state nothing is recovered; missing keys default to null, false, false and
     * -1L.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val webViewInfo = savedInstanceState.getParcelable<WebViewInfo>("arg_webview")
            val fromWebview = savedInstanceState.getBoolean("arg_from_webview", false)
            val real = savedInstanceState.getBoolean("arg_real", false)
            val transferId = savedInstanceState.getLong("arg.selected_transfer_id", -1L)
            presenter().recoverFromSavedInstance(webViewInfo, fromWebview, real, transferId)
        }
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, so the presenter also resumes after the fragment returns from
        // another activity.
        presenter().onViewResumed()
    }

    override fun clearViewCache() {}

    companion object {
        fun create(): BankTransferDetailsFragment = BankTransferDetailsFragment()
    }
}
