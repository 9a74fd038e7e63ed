/*
 * Drives a withdrawal-to-bank confirmation screen by extending TxConfirmationPresenter and filling
 * in its hooks for building the request, filling the confirmation bundle and reacting to the
 * response. On resume it loads the user's bank accounts and picks one. On attach it decides,
 * through a feature flag and the quoted fee, whether to open the instant-transfer fee screen or to
 * withdraw at once. The fee screen's answer comes back through setPaymentMethodState and
 * selectCard, and feeConfig and selectedCard then shape the request, the Google Pay amount and the
 * success dialog. Subscriptions go into the shared disposables.
 */
package app.expense

import app.analytics.AnalyticsTracker
import app.bankaccount.GooglePayRepository
import app.extensions.applySchedulers
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.isGooglePay
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import text.ResourceText
import app.payment.cardflow.ApproveCardAction
import app.payment.cardflow.ChargeCardFeeHolder
import app.payment.cardflow.ClearFormState
import app.payment.cardflow.ConfirmCardAction
import app.payment.cardflow.ShowCancelState
import app.payment.cardflow.ShowSuccessState
import app.payment.cardflow.TransactionExecutor
import app.payment.cardflow.TxKind
import app.payment.cardflow.TxStatusTwo
import app.preferences.UserPreferences
import app.privacy3.PrivacyRepository
import app.profile.ProfileRepository
import app.rx.addTo
import app.repository.SettingsRepository
import app.split.mapper.bindConfirmation
import app.split.mapper.formatTxAmount
import app.split.mapper.resolveTxAmount
import app.split.mapper.toOtherUserInfo
import success.SuccessOperationConfig
import norleren.NorleRenRepository
import banktransfer.BankTransferFeeResult
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.transaction.BaseTransactionRequest
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.BankTransferMethod
import com.melletix.presentation.bank_account.EmptyPaymentMethod
import com.melletix.presentation.credit_card.bottomsheet.PaymentMethodMode
import com.melletix.utils.CurrencyFormatter
import io.reactivex.Flowable
import org.reactivestreams.Publisher

/**
 * Withdraw presenter
 */
class WithdrawPresenter(
    ui: WithdrawView,
    dataStores: TransactionExecutor,
    settingsProvider: SettingsRepository,
    tracker: AnalyticsTracker,
    privacyDataStore: PrivacyRepository,
    profileDataStore: ProfileRepository,
    norleRenDataStore: NorleRenRepository,
    depositMethodsDelegate: GooglePayRepository,
    userPrefs: UserPreferences
) : TxConfirmationPresenter<WithdrawPresenter.WithdrawView>(
    ui,
    dataStores,
    settingsProvider,
    tracker,
    privacyDataStore,
    profileDataStore,
    norleRenDataStore,
    depositMethodsDelegate,
    userPrefs
) {

    /**
     * Read only in onViewReady, so setPaused must be called before the view is ready to choose
     * ApproveCardAction.
     */
    private var paused = false
    /**
     * Becomes the bank-account target of the request only when its id is above zero; see
     * buildBankTransferMethod.
     */
    private var selectedAccount: BankAccount? = null

    /**
     * Null until the fee screen reports back; while null the request is not instant, carries no
     * fee type, and the displayed amount is the intended amount.
     */
    private var feeConfig: BankTransferFeeResult? = null
    private var submittable = false
    /**
     * Checked by attachView, which installs the card fee holder only in the ApproveCardAction
     * state.
     */
    private var confirmationState: TxKind = ConfirmCardAction

    /** The card chosen to pay an instant-transfer fee (the fee screen's result). */
    var selectedCard: Card? = null

    override fun onViewReady() {
        super.onViewReady()

        // A paused flow resumes in the approve step rather than the first confirm step.
        confirmationState = if (paused) ApproveCardAction else ConfirmCardAction
        ui.setCtaState(confirmationState)
        ui.setConfirmButton(ShowSuccessState)
        ui.setLoading(false)
    }

    override fun onViewResumed() {
        // Accounts are fetched again so the selection reflects server state; the current
        // selection's id, or 0 when none, decides which account findAccountFor prefers.
        val subscription = dataStores.bankAccountsDataStore
            .remoteBankAccounts()
            .toFlowable()
            .flatMap { accounts ->
                findAccountFor(accounts, getSelectedBankAccount()?.id ?: 0L)
            }
            .applySchedulers()
            .subscribe({ account ->
                setSelectedAccount(account)
            }, {
                ui.showGenericError(it)
            }) {
                // The base resume logic runs from the completion callback, so it runs after the
                // account is set, or without one when the list gave no account, but not after an
                // error.
                super.onViewResumed()
            }
        subscription.addTo(disposables)
    }

    override fun onViewAttached() {
        trackConfirmationClick()
        // Fee screen first when an instant transfer can be offered, otherwise the withdrawal is
        // sent straight away.
        runInstantCheck(
            {
                navigateToBankTransferFee()
            },
            {
                makeWithdrawal()
            }
        )
    }

    /**
     * Calls exactly one of the two callbacks: synchronously for the early exits, or later on the
     * main thread once the feature flags arrive.
     */
    private fun runInstantCheck(transferEnable: () -> Unit, transferDisable: () -> Unit) {
        val response = transactionResponse ?: return transferDisable()
        if (!response.canBeInstant) return transferDisable()

        // The check uses the second element of the pair, which is the quoted fee, not the intended
        // amount; a fee of 0 gives the non-instant path.
        val amount = buildAmountPair().second
        if (amount.value <= 0) return transferDisable()

        val subscription = profileDataStore.featureFlags()
            .map { flags -> flags.contains("withdrawal_instant_fees") }
            .observeOnMain()
            .subscribe({ enable ->
                if (enable) transferEnable() else transferDisable()
            }, {
                // A failed flag lookup falls back to the non-instant path rather than surfacing an
                // error.
                transferDisable()
            })
        subscription.addTo(disposables)
    }

    private fun trackConfirmationClick() {
        tracker.trackEvent("withdraw_confirmation_click")
    }

    private fun buildInstantSuccessDialog(amount: Amount): SuccessOperationConfig = SuccessOperationConfig(
        image = SuccessOperationConfig.AnimationImage("instant_animation.json"),
        title = ResourceText(R.string.confirmation_instant_wd_title),
        description = ResourceText(R.string.confirmation_instant_wd_body, CurrencyFormatter.formatAmount(amount)),
        primaryAction = ResourceText(R.string.action_got_it),
        screenName = "instant_withdraw_success"
    )

    private fun buildRegularSuccessDialog(amount: Amount): SuccessOperationConfig = SuccessOperationConfig(
        image = SuccessOperationConfig.AnimationImage("success_animation.json"),
        title = ResourceText(R.string.confirmation_regular_wd_title),
        description = ResourceText(R.string.confirmation_regular_wd_body, CurrencyFormatter.formatAmount(amount)),
        primaryAction = ResourceText(R.string.action_got_it),
        screenName = "regular_withdraw_success"
    )

    private fun resolveDisplayAmount(): Amount {
        val (intended, fee) = buildAmountPair()
        val feeResult = feeConfig ?: return intended
        // Only an instant transfer whose fee is taken from the withdrawn sum shows less than was
        // typed: 10000 intended with a fee of 150 shows 9850. Card-charged or deferred fees leave
        // the full amount.
        val baseAmount = if (feeResult.isInstant) {
            when (feeResult.feeType) {
                is BankTransferFeeResult.FeeType.ChargeCard,
                is BankTransferFeeResult.FeeType.FeeDeferred -> intended
                is BankTransferFeeResult.FeeType.FeeNone -> intended.minus(fee)
                null -> intended
            }
        } else {
            intended
        }
        return baseAmount
    }

    private fun buildAmountPair(): Pair<Amount, Amount> {
        // Missing values default to EUR and 0, and the fee is expressed in the same currency as
        // the amount, so the pair can be added or subtracted.
        val currency = intentBundle.currencyCode ?: "EUR"
        val children = intentBundle.amount ?: 0L
        val amount = Amount(children, currency)
        val fee = transactionResponse?.fee?.value ?: 0L
        return amount to Amount(fee, currency)
    }

    /**
     * Only the first new transaction is checked; a null or empty list counts as not instant.
     */
    private fun hasInstantTransfer(transactionResponse: TransactionResponse): Boolean =
        transactionResponse.newTxs?.firstOrNull()?.isInstant == true

    private fun setupGooglePay() {
        val (intended, fee) = buildAmountPair()
        // A deferred fee is charged on top, so 10000 with a fee of 150 asks Google Pay for 10150;
        // a subtracted fee asks for the bare amount; a card-charged fee or no fee config starts no
        // Google Pay request at all.
        val amount = when (feeConfig?.feeType) {
            is BankTransferFeeResult.FeeType.FeeDeferred -> intended.plus(fee)
            is BankTransferFeeResult.FeeType.FeeNone -> intended
            else -> return
        }
        val payload = depositMethodsDelegate.getGooglePayMethod(amount).subscribeNewThreadObserveMain()
        // The view is closed when the request starts and dismissed when it ends either way, and
        // the result goes to onGooglePayMethodRetrieved.
        val bind = payload.doOnSubscribe {
            ui.close()
        }.doOnErrorOrSuccessAction {
            ui.dismiss()
        }

        val subscription = bind.subscribe(
            ::onGooglePayMethodRetrieved,
            ui::showGenericError
        )
        subscription.addTo(disposables)
    }

    private fun navigateToBankTransferFee() {
        val (intended, fee) = buildAmountPair()
        ui.submitDraft(intended, fee, selectedCard)
    }

    private fun buildCardTransferMethod(): BankTransferMethod? {
        val card = selectedCard
        // A Google Pay token takes priority over a selected card; with neither, the request
        // carries no charge method.
        return when {
            depositToken != null -> BankTransferMethod(BankTransferMethod.Type.GOOGLE_PAY.name, null, null, depositToken)
            card != null -> BankTransferMethod(BankTransferMethod.Type.CARD.name, card.id, null, null)
            else -> null
        }
    }

    private fun buildBankTransferMethod(): BankTransferMethod? {
        val selectedAccount = selectedAccount
        val id = selectedAccount?.id ?: 0L
        // An id of 0 or below, which also covers no selection, sends no bank-account method.
        return if (id > 0L) {
            BankTransferMethod(BankTransferMethod.Type.BANK_ACCOUNT.name, null, id, null)
        } else null
    }

    override fun isDepositAllowed(): Boolean = submittable

    override fun onError(it: Throwable) {
    }

    override fun onResponseReady(response: TransactionResponse) {
        trackWithdrawComplete(response)
    }

    private fun trackWithdrawComplete(response: TransactionResponse) {
        // Missing bank account and asset are reported as id 0 and an empty currency rather than
        // dropped from the event.
        val bankAccount = response.bankTransfer?.bankAccount
        val id = bankAccount?.id ?: 0L
        val savedAsset = response.txAsset

        val props = mapOf(
            "amount" to response.txAmount,
            "currency" to (savedAsset ?: ""),
            "bank_account_id" to id
        )
        tracker.trackEventAttributes("withdraw_complete", props)
        tracker.trackTransferToBankCompleted()
    }

    private fun showAccountDetails() {
        val account = selectedAccount
        val name = account?.name

        // A non-blank account name becomes the description with the masked number as header;
        // otherwise the masked number moves into the description and the header is cleared.
        if (name != null && !name.isBlank()) {
            ui.setDescription(name)
            ui.setHeader(selectedAccount?.accountNumberMasked)
        } else {
            ui.setDescription(selectedAccount?.accountNumberMasked)
            ui.setHeader(null)
        }
    }


    override fun buildTransactionRequest(
        comment: String,
        real: Boolean,
        isPublic: Boolean?
    ): BaseTransactionRequest {
        val bankTransferMethod: BankTransferMethod? = buildBankTransferMethod()
        val cardTransferMethod: BankTransferMethod? = buildCardTransferMethod()

        return  TransactionRequest.Builder()
            .amount(intentBundle.amount)
            .to(intentBundle.destination)
            .asset(intentBundle.currencyCode)
            .real(real)
            .publicVisibility(isPublic)
            .id(intentBundle.transactionId)
            .exchangePromise(if(real) transactionResponse?.exchangePromise else null)
            .message(comment)
            .bankTransferMethod(bankTransferMethod)
            .chargeTransferMethod(cardTransferMethod)
            .instant(feeConfig?.isInstant ?: false)
            .feeType(feeTypeName(feeConfig?.feeType))
            .authKeyId(userPrefs.getAuthKeyId())
            .build()
    }

    override fun fillContactInfo(response: TransactionResponse) {
        val otherUserInfo = response.toOtherUserInfo(intentBundle)
        val contact = otherUserInfo.destinationContact
        val avatarUrl = otherUserInfo.dstThumbnailUrl
        val badge = otherUserInfo.dstBadge
        val name = otherUserInfo.dstName
        val label = otherUserInfo.phoneContactName

        // Nothing is copied when there is no confirmation bundle.
        confirmationBundle?.contact = contact
        confirmationBundle?.query = avatarUrl
        confirmationBundle?.title = badge
        confirmationBundle?.description = name
        confirmationBundle?.label = label
    }

    override fun fillExchangeInfo(response: TransactionResponse) {
        // Reads startAt, which fillAmountInfo writes from the response's source amount, and falls
        // back to 0 when it is absent.
        confirmationBundle?.currency = (
            response.formatTxAmount(
                intentBundle,
                confirmationBundle?.startAt ?: 0L
            )
        )
    }

    override fun fillAmountInfo(response: TransactionResponse) {
        confirmationBundle?.let {
            it.endAt = response.dstAmount.toLong()
            it.startAt = response.srcAmount.toLong()
            it.token = response.srcAsset ?: ""
            it.provider = response.dstAsset ?: ""
            it.amount = response.exchangeRateTxToDst
        }

        // After the amounts are in place the bank-account section of the confirmation is
        // refreshed.
        populateBankAccount()
    }

    override fun fillFeeInfo(response: TransactionResponse) {
        confirmationBundle?.position = response.resolveTxAmount(intentBundle)
    }

    private fun populateBankAccount() {
        val selectedAccount = selectedAccount
        // Only an account with a positive id is shown; otherwise the stream is empty and the
        // fallback below marks the section unavailable.
        val accountFlowable: Flowable<BankAccount> = if (selectedAccount != null && selectedAccount.id > 0) {
            Flowable.just(this.selectedAccount)
        } else {
            Flowable.empty()
        }

        val scheduler = accountFlowable.applySchedulers()
        val doOnSubscribe = scheduler.doOnSubscribe { ui.setLoading(false) }

        // Without a usable account the account section is marked unavailable
        val stage = doOnSubscribe.switchIfEmpty(Publisher<BankAccount> {
            ui.setBankDetailsVisible(false)
            ui.setLoading(true)
        })
        // An emitted account fills the name and masked number and makes the bank section visible.
        val flowSub = stage.subscribe({
            showAccountDetails()
            ui.setBankDetailsVisible(true)
            ui.setLoading(true)
        }, {
            ui.showGenericError(it)
        })
        flowSub.addTo(disposables)
    }

    /**
     * Transaction fee config loaded
     */
    fun setPaymentMethodState(fee: BankTransferFeeResult?) {
        // Read later by the request builder, the displayed amount, the Google Pay amount and
        // attachView.
        this.feeConfig = fee
    }

    /**
     * Loads the bank accounts and shows them
     */
    fun onBankAccountChange() {
        // The list goes straight to the view for picking; choosing one comes back through
        // setSelectedAccount.
        val stage = dataStores.bankAccountsDataStore
            .remoteBankAccounts()
            .subscribeNewThreadObserveMain()
            .subscribe({ ui.showBankAccounts(it) }, { ui.showFailure(it) })
        stage.addTo(disposables)
    }

    fun makeWithdrawal() {
        // A Google Pay card needs a token first, so a challenge is flagged and the token is
        // fetched; any other case confirms directly.
        if (selectedCard?.isGooglePay() == true) {
            challengeRequired = true
            setupGooglePay()
        } else {
            observeWebViewEvents()
        }
    }

    /**
     * Sends the withdrawal: the PIN is asked for, and a 3-DS page or challenge in the answer is
     * handled by the confirmation flow.
     */
    private fun observeWebViewEvents() = confirm(comment, isPublic ?: false)

    private fun feeTypeName(thisRx: BankTransferFeeResult.FeeType?): String? {
        // Card-charged and deferred fees share the same server value; a fee taken from the amount
        // has its own; no fee type sends null.
        return when(thisRx) {
            is BankTransferFeeResult.FeeType.ChargeCard -> "CHARGE"
            is BankTransferFeeResult.FeeType.FeeDeferred -> "CHARGE"
            is BankTransferFeeResult.FeeType.FeeNone -> "SUBSTRACT"
            null -> null
        }
    }

    fun attachView(view: DepositView) {
        val q = feeConfig ?: return

        // Installs the card fee holder only in the approve step and only when the balance covers
        // the transfer: a balance of 5000 with a transfer of 3000 qualifies, 2000 against 3000
        // does not.
        if(confirmationState is ApproveCardAction && q.balance.value >= q.transfer.value) {
            sourceMethod = ChargeCardFeeHolder(view)
        }
    }

    private fun onGooglePayMethodRetrieved(method: PaymentMethod) {
        setPaymentMethod(method)

        // An EmptyPaymentMethod result is stored but not shown.
        if (method !is EmptyPaymentMethod) {
            showPaymentMethod()
        }
    }

    fun setSelectedAccount(bankAccount: BankAccount) {
        this.selectedAccount = bankAccount
    }

    /**
     * The bank-transfer screen picked a card (or Google Pay, id -1) to pay the fee with.
     */
    fun selectCard(id: Long, flow: app.payment.cardflow.CardWebContract, card: Card) {
        setVersionAndMethod(id, flow)
        selectedCard = card
    }

    fun refreshBankAccount() = populateBankAccount()

    // IBAN mode: the transfer goes to an IBAN rather than a saved account.
    private var iban = false

    fun setIban(iban: Boolean) {
        this.iban = iban
    }

    /**
     * Picks, in order, the account with the wanted id, the default account, then the first one;
     * the id check skips ids of 0 or below, so a missing selection never matches. An empty list
     * gives an empty stream, leaving the current selection unchanged.
     */
    private fun findAccountFor(accounts: List<BankAccount>, bankAccountId: Long): Flowable<BankAccount> {
        //Get specified account
        var account = accounts.firstOrNull { it.id > 0 && it.id == bankAccountId}

        if (account == null) {
            //Get default bank account
            account = accounts.firstOrNull { it.isDefaultBankAccount }

            if (account == null) {
                //Get any bank account
                account = accounts.firstOrNull()
            }
        }

        return if (account != null) {
            Flowable.just(account)
        } else {
            Flowable.empty()
        }
    }

    override fun updateConfirmationView() {
        ui.setFeeVisible(true)
        ui.setContact(confirmationBundle?.contact)
        ui.setContactName(confirmationBundle?.currency)
        //Set recipient name
        if(ui.getDescription().isEmpty()) {
            ui.setRecipientName(confirmationBundle?.reference)
        }
        refreshFeeView()

        ui.setInfoVisible(!isForbidden())
        // When forbidden, the info is hidden, the first button is enabled only once a comment
        // exists, and the second is disabled.
        ui.setButtonsEnabled(if(isForbidden()) hasComment() else true, !isForbidden())
    }

    override fun refreshFeeView() {
        confirmationBundle?.let {
            it.bindConfirmation(ui)
        }

        ui.setButtonState(TxStatusTwo)
        ui.hideSpinner()

        // The confirm button's form depends on the same instant check used on attach, so it may
        // change after the flags load.
        runInstantCheck(
            {
                ui.setConfirmButton(ClearFormState)
            },
            {
                ui.setConfirmButton(ShowCancelState, null, confirmationBundle?.currency)
            }
        )
    }

    override fun openPaymentMethods() {
        // When an instant transfer is possible the selector opens without a payment option;
        // otherwise in its default mode.
        runInstantCheck(
            {
                openPaymentMethodSelector(true, transactionAmount, PaymentMethodMode.WITHOUT_PAYMENT)
            },
            {
                openPaymentMethodSelector(true, transactionAmount, PaymentMethodMode.DEFAULT)
            }
        )
    }

    private fun openPaymentMethodSelector(isPurchase: Boolean, presetAmount: Amount?, mode: PaymentMethodMode) {
        // The selector gets an empty card list and the current card as preselection.
        ui.showCards(emptyList(), selectedCard, isPurchase, presetAmount, mode)
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun getSelectedAccount(): BankAccount? {
        return selectedAccount
    }

    fun finishWithdrawFlow() {
        // The PIN is asked for before the final call; a Google Pay selection is dropped first so
        // the request carries the token instead of a card.
        setPinRequested(true)

        selectedCard?.let {
            if (it.isGooglePay()) {
                selectFallbackCard()
            }
        }

        // The result goes to the base bundle handling on success, or to the base error handling.
        finishWithDefaults().subscribe({ manageSuccessfulTransactionBundle(it) }, { handleError(it) }).addTo(disposables)
    }

    /**
     * Google Pay is no card to charge: the selection is dropped and the Google Pay token pays.
     */
    private fun selectFallbackCard() {
        selectedCard = null
    }

    fun getSelectedBankAccount(): BankAccount? {
        return selectedAccount
    }

    /**
     * Adds to the deposit view the withdrawal-only screens: the account list, the fee draft,
     * generic errors, progress clearing and the two result dialogs.
     */
    interface WithdrawView: DepositView {

        fun showBankAccounts(accounts: List<BankAccount>)

        fun submitDraft(amount: Amount, feeAmount: Amount, card: Card?)

        fun showGenericError(error: Throwable)

        fun clearProgress()

        fun showSuccessDialog(config: SuccessOperationConfig)

        fun showTransferDialog(res: TransactionResponse, amount: Amount)
    }

    override fun onTransactionResponse(response: TransactionResponse) {
        // The shown amount comes from the fee config, not from the response, so an instant
        // withdrawal with a subtracted fee shows the net sum.
        val amount = resolveDisplayAmount()
        // An instant transfer wins over a currency change, and a plain success dialog is the
        // fallback.
        when {
            hasInstantTransfer(response) -> {
                ui.clearProgress()
                ui.showSuccessDialog(buildInstantSuccessDialog(amount))
            }
            isCrossCurrency(response) -> ui.showTransferDialog(response, amount)
            else -> ui.showSuccessDialog(buildRegularSuccessDialog(amount))
        }
    }

    fun isCrossCurrency(response: TransactionResponse): Boolean {
        // Both assets must be known and differ: EUR to USD is cross-currency, while a missing
        // asset on either side never is.
        return response.srcAsset != null && response.dstAsset != null && response.srcAsset != response.dstAsset
    }

    /**
     * Wires the presenter to each repository's default instance, so callers pass only the view.
     */
    companion object {
        /** Creates this presenter with its default dependencies */
        fun create(ui: WithdrawView) = WithdrawPresenter(
            ui,
            TransactionExecutor.create(),
            SettingsRepository.create(),
            AnalyticsTracker.getInstance(),
            PrivacyRepository.create(),
            ProfileRepository.create(),
            NorleRenRepository.create(),
            GooglePayRepository.create(),
            UserPreferences.get()
        )
    }
}
