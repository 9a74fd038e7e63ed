package app.expense

import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.base.BasePresenter
import app.bootstrap.isNotNull
import app.contacts.model.TransactionFormState
import app.extensions.toErrorResponse
import app.payment.cardflow.CardWebContract
import app.payment.cardflow.DestinationView
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import app.payment.cardflow.TransactionExecutor
import app.payment.cardflow.TxConfirmationIntentBundle
import app.bankaccount.GooglePayRepository
import app.invite.item.EventTransactionV2
import app.network.adapter.TransactionSignature
import app.preferences.UserPreferences
import app.privacy3.PrivacyRepository
import app.profile.ProfileRepository
import app.repository.SettingsRepository
import app.rx.addTo
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.secure_web.WebviewBrowserInfo
import com.melletix.data.model.transaction.BaseTransactionRequest
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.BankTransferMethod
import com.melletix.presentation.credit_card.bottomsheet.PaymentMethodMode
import app.pin.toPinConfirmType
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import norleren.NorleRenRepository
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.sort
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.settings.Constants
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.Logger

/**
 * Shared flow of every money confirmation screen: the screen hands over its intent bundle, the
 * transaction is simulated (real = false) to show amounts and fees, confirm asks for the PIN and
 * sends it for real through [TransactionExecutor]; a 3-DS page or SCA challenge may come between.
 * Subclasses fill the screen from the responses through the open hooks.
 */
open class TxConfirmationPresenter<V : DepositView>(
    ui: V,
    val dataStores: TransactionExecutor = TransactionExecutor.create(),
    val settingsProvider: SettingsRepository = SettingsRepository.create(),
    val tracker: AnalyticsTracker = AnalyticsTracker.getInstance(),
    val privacyDataStore: PrivacyRepository = PrivacyRepository.create(),
    val profileDataStore: ProfileRepository = ProfileRepository.create(),
    val norleRenDataStore: NorleRenRepository = NorleRenRepository.create(),
    val depositMethodsDelegate: GooglePayRepository = GooglePayRepository.create(),
    val userPrefs: UserPreferences = UserPreferences.get()
) : BasePresenter<V>(ui) {

    var intentBundle: TxConfirmationIntentBundle = TxConfirmationIntentBundle()
    var confirmationBundle: TransactionFormState? = TransactionFormState()
    var transactionType: TransactionConfirmationType = TransactionConfirmationType.NOT_DEFINED
    var transactionAmount: Amount? = null
    var transactionResponse: TransactionResponse? = null
    private var challengeAuthId: String? = null
    var depositToken: String? = null
    var cardId: Long = -1L
    var bankAccountId: Long = -1L
    var comment: String = ""
    var isPublic: Boolean? = null
    var webViewInfo: WebViewInfo? = null
    var webViewShown: Boolean = false
    var challengeRequired: Boolean = false
    var pinRequested: Boolean = false
    private var confirmedPin: String = ""
    var numTickets: Int = 1
    var featureFlags: List<String> = emptyList()
    var sourceMethod: CardWebContract? = null
    var paymentMethod: PaymentMethod? = null

    // --- set up by the screen ---

    @JvmName("intentBundleTo") fun setIntentBundle(bundle: TxConfirmationIntentBundle) {
        intentBundle = bundle
        transactionType = TransactionConfirmationType.fromName(bundle.typeTransaction)
        transactionAmount = Amount(bundle.amount ?: 0L, bundle.currencyCode ?: "")
        comment = bundle.comment
        numTickets = bundle.numTickets
        onViewReady()
        // the flags the screens read (MB WAY timer, unsafe-contact warning); none while they can't be had
        profileDataStore.featureFlags()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ featureFlags = it }, { SilentErrorHandler(it) })
            .addTo(disposables)
    }

    fun recoverFromSavedInstance(
        processedSubscription: WebViewInfo?,
        shouldProcessTransaction: Boolean,
        isReal: Boolean,
        transferId: Long,
        tickets: Int = 1,
        eventTransactionV2: EventTransactionV2? = null,
        destinationList: List<DestinationView>? = null
    ) {
        webViewInfo = processedSubscription
        webViewShown = shouldProcessTransaction
        challengeRequired = isReal
        if (transferId != -1L) cardId = transferId
        numTickets = tickets
        eventTransactionV2?.let { intentBundle.eventTransactionV2 = it }
        destinationList?.let { saveDestinations(it) }
    }

    /**
     * Keeps the destination rows of the form, so a recreated screen shows them again.
     */
    open fun saveDestinations(destinations: List<DestinationView>) {
        confirmationBundle?.destinations = destinations
    }

    @JvmName("webViewInfoOf") fun getWebViewInfo(): WebViewInfo? = webViewInfo
    @JvmName("webViewShownOf") fun getWebViewShown(): Boolean = webViewShown
    fun isChallengeRequired(): Boolean = challengeRequired
    @JvmName("pinRequestedTo") fun setPinRequested(requested: Boolean) { pinRequested = requested }

    open fun onViewReady() {}
    open fun onViewAttached() = confirm(comment, isPublic ?: false)
    // The screen's start: the first one loads the quote (a screen that needs something first, as the
    // withdrawal its account, calls this once it has it); later ones refresh what it shows.
    open fun onViewResumed() {
        if (pinRequested) return
        if (transactionResponse == null) simulate() else refreshView()
    }
    open fun setupListeners() {}
    open fun refreshView() {}
    open fun updateConfirmationView() {}
    open fun updateTransactionButton() {}
    open fun updateView() {}
    open fun refreshFeeView() {}
    open fun updateConfirmButton() {}

    // --- hooks called with each simulated or final response; each screen fills what it shows ---
    open fun updateTransactionStatus(response: TransactionResponse) {}
    open fun updateTransactionDetails(response: TransactionResponse) {}
    open fun updateAmounts(response: TransactionResponse) {}
    open fun updateAmount(transactionResponse: TransactionResponse) {}
    open fun fillContactFields(response: TransactionResponse) {}
    open fun applyContactInfo(response: TransactionResponse) {}
    open fun applyContactFields(response: TransactionResponse) {}
    open fun applyFee(response: TransactionResponse) {}
    open fun applyAmounts(response: TransactionResponse) {}
    open fun applyMessage(response: TransactionResponse) {}
    open fun applyRequestInfo(response: TransactionResponse) {}
    open fun applyResponseFields(transactionResponse: TransactionResponse) {}
    open fun applyEventTicket(response: TransactionResponse) {}
    open fun applyEventSummary(response: TransactionResponse) {}
    open fun fillFeeInfo(response: TransactionResponse) {}
    open fun fillExchangeInfo(response: TransactionResponse) {}
    open fun fillContactInfo(response: TransactionResponse) {}
    open fun fillAmountInfo(response: TransactionResponse) {}
    open fun setTransactionSummary(response: TransactionResponse) {}
    open fun setTransactionDetails(response: TransactionResponse) {}
    open fun showTransactionDetails(transactionResponse: TransactionResponse) {}
    open fun onRefresh(transactionResponse: TransactionResponse) {}
    open fun onResponseReceived(response: TransactionResponse) {}
    open fun onResponseReady(response: TransactionResponse) {}
    open fun onBankTransferResponse(response: TransactionResponse) {}
    open fun trackEvent(response: TransactionResponse) {}
    open fun onTransactionResponse(response: TransactionResponse) {}
    open fun onTransactionCompleted(response: TransactionResponse) {}
    open fun onTransactionError(it: Throwable) {}
    open fun onError(it: Throwable) {}
    open fun onFailure(throwable: Throwable) {}
    open fun onPaymentReady() {}

    private fun applySimulation(response: TransactionResponse) {
        transactionResponse = response
        if (confirmationBundle == null) confirmationBundle = TransactionFormState()
        confirmationBundle?.transaction = response
        updateTransactionStatus(response)
        updateAmounts(response)
        updateTransactionDetails(response)
        fillContactFields(response)
        applyContactInfo(response)
        applyContactFields(response)
        fillContactInfo(response)
        fillAmountInfo(response)
        fillExchangeInfo(response)
        fillFeeInfo(response)
        applyMessage(response)
        applyFee(response)
        updateAmount(response)
        applyAmounts(response)
        applyRequestInfo(response)
        applyResponseFields(response)
        applyEventTicket(response)
        applyEventSummary(response)
        setTransactionDetails(response)
        setTransactionSummary(response)
        showTransactionDetails(response)
        onRefresh(response)
        onResponseReceived(response)
        onResponseReady(response)
        refreshView()
        updateConfirmationView()
        updateTransactionButton()
        onPaymentReady()
    }

    // --- the request ---

    /**
     * The request every screen starts from; screens wrap or extend it. real = false only
     * simulates the movement (amounts, fees, exchange), real = true moves the money.
     */
    open fun buildTransactionRequest(comment: String, real: Boolean, isPublic: Boolean?): BaseTransactionRequest =
        TransactionRequest(
            id = intentBundle.transactionId,
            to = intentBundle.destination,
            amount = intentBundle.amount,
            asset = intentBundle.currencyCode,
            real = real,
            publicVisibility = isPublic,
            message = comment,
            exchangePromise = transactionResponse?.exchangePromise,
            bankTransferMethod = resolveBankTransferMethod(real),
            fromWalletId = intentBundle.fromWallet?.id,
            toWalletId = intentBundle.toWallet?.id,
            currency = intentBundle.currencyCode,
            authKeyId = userPrefs.getAuthKeyId()
        )

    /**
     * A saved card (or bank account) when one is chosen; null pays from the balance.
     */
    open fun resolveBankTransferMethod(real: Boolean): BankTransferMethod? = when {
        cardId != -1L -> BankTransferMethod(BankTransferMethod.Type.CARD.name, cardId = cardId.toString())
        bankAccountId != -1L -> BankTransferMethod(BankTransferMethod.Type.BANK_ACCOUNT.name, bankAccountId = bankAccountId)
        else -> null
    }

    open fun isDepositAllowed(): Boolean = true
    open fun isPinCapable(): Boolean = transactionResponse?.isPinRequired ?: true
    fun isForbidden(): Boolean = transactionResponse?.messageRequired == TransactionResponse.MESSAGE_FORBIDDEN
    fun hasComment(): Boolean = comment.isNotBlank()

    private fun transact(real: Boolean, pin: String, signature: TransactionSignature? = null): Maybe<TransactionResponse> =
        Maybe.defer { dataStores.transact2(transactionType, buildTransactionRequest(comment, real, isPublic), pin, signature) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun simulate() {
        ui.setReferenceNumber(LOADING)
        transact(false, "")
            .doFinally { ui.showMessageText(LOADING) }
            .subscribe({ applySimulation(it) }, { handleError(it) })
            .addTo(disposables)
    }

    // --- confirming ---

    /**
     * Confirms with the comment; with a PIN the screen asks for it and hands back the stream.
     */
    open fun confirm(comment: String, isPublic: Boolean) {
        this.comment = comment
        this.isPublic = isPublic
        val amount = pinAmount() ?: Amount(0L, "")
        // a request to pay is opened without its currency: the PIN dialog takes the quote's, as the screen shows it
        val currency = amount.currency.ifEmpty { transactionResponse?.txAsset.orEmpty() }
        if (isPinCapable()) {
            pinRequested = true
            ui.confirmWithPin(transactionType.toPinConfirmType(), Pair(amount.value, currency)) { (_, pin) ->
                confirmedPin = pin
                transact(true, pin).toFlowable()
            }
        } else {
            transact(true, "").subscribe({ manageSuccessfulTransactionBundle(it) }, { handleError(it) }).addTo(disposables)
        }
    }

    /**
     * The amount the PIN dialog names: the one the screen was opened with, unless the screen's
     * quote sets what is moved.
     */
    open fun pinAmount(): Amount? = transactionAmount

    fun managePinResponse2(response: Flowable<*>) {
        response
            .subscribe({ result ->
                pinRequested = false
                if (result is TransactionResponse) manageSuccessfulTransactionBundle(result)
            }, { handleError(it) })
            .addTo(disposables)
    }

    /**
     * The PIN / 3-DS round has ended; the response is handled next.
     */
    fun onTransactionFinished() {
        pinRequested = false
    }

    /**
     * The PIN dialog was closed: nothing is sent and the screen stays as it was.
     */
    fun retryPinFlow() {
        pinRequested = false
    }

    /**
     * Sent again after an SCA challenge or a retry came back, with the PIN the user confirmed it
     * with and, after a challenge, its signature.
     */
    fun finishWithDefaults(signature: TransactionSignature? = null): Maybe<TransactionResponse> = transact(true, confirmedPin, signature)

    /**
     * The MB WAY countdown's retry asks for the deposit under way (the one the awaiting answer
     * named): still pending, it is awaited again; once paid in, its confirmation follows.
     */
    fun fetchDepositTransaction(): Maybe<TransactionResponse> {
        val underWay = transactionResponse
        val id = underWay?.newTxs?.firstOrNull()?.id ?: return Maybe.empty()
        return dataStores.transactionsDataStore.observeRemoteTransaction(id).firstElement()
            .map { tx -> underWay.apply { newTxs = listOf(tx); if (!tx.isTransactionStatus("PENDING")) status = tx.status } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The 3-DS page came back: the transaction it was opened for is finished by its finish id (finish_tx).
     */
    fun retryWebView() {
        dataStores.transactionOperationDataStore.getTransactionByFinishId(webViewInfo?.finishId.orEmpty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ manageSuccessfulTransactionBundle(it) }, { handleError(it) }).addTo(disposables)
    }

    /**
     * The challenge the payment was answered with came back signed: the payment goes again with
     * the signature, under the id the challenge came with (as the profile's SCA caller sends it).
     */
    fun onChallengeReceived(challenge: String) {
        challengeRequired = false
        webViewShown = false
        val signature = challengeAuthId?.let { TransactionSignature(it, challenge) }
        finishWithDefaults(signature).subscribe({ manageSuccessfulTransactionBundle(it) }, { handleError(it) }).addTo(disposables)
    }

    /**
     * Sends the browser info the 3-DS page needs (only when it changed), then opens the page.
     */
    fun loadNorleRen(info: WebviewBrowserInfo) {
        norleRenDataStore.checkAndSendSessionInfo(info)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                webViewInfo?.let {
                    webViewShown = true
                    ui.startWebView(it, Constants(), WEBVIEW_REQUEST)
                }
            }, { LogWebViewErrorHandler(it); handleError(it) })
            .addTo(disposables)
    }

    @JvmName("commentTo") fun setComment(comment: String) {
        this.comment = comment
    }

    fun setVisibilityAndTrack(isPublic: Boolean) {
        this.isPublic = isPublic
    }

    fun onCardSelectorClicked() = openPaymentMethods()

    fun onPrivacyHelp() = ui.clearInputs()

    fun manageSuccessfulTransactionBundle(response: TransactionResponse) {
        // A challenge answer is no quote: the summary keeps its quote (and its PIN need), so a
        // challenge left unsigned is confirmed again with the PIN; the challenge's id is kept apart.
        if (response.challenge == null) transactionResponse = response
        val webView = response.webview
        when {
            webView != null && !webViewShown -> {
                webViewInfo = webView
                // the screen collects its browser info and hands it to loadNorleRen first
                ui.hideDialog()
            }
            response.challenge != null -> {
                challengeRequired = true
                challengeAuthId = response.uniqueAuthId
                ui.setTitle3(response.challenge)
            }
            else -> {
                onTransactionResponse(response)
                onBankTransferResponse(response)
                onTransactionCompleted(response)
                trackEvent(response)
                ui.showTransactionConfirmation(transactionType, response, intentBundle.groupId,
                    resolveBankTransferMethod(true)?.type == BankTransferMethod.Type.MBWAY.name)
            }
        }
    }

    open fun onDepositError(error: Throwable) {}

    open fun handleError(error: Throwable) {
        pinRequested = false
        onDepositError(error)
        onTransactionError(error)
        onError(error)
        // the server's answer (a quote or transaction refused) shows in the screen's error view
        error.toErrorResponse()?.let { ui.showApiError(it) } ?: ui.showError(error)
    }

    open fun handleTransactError(throwable: Throwable, allowRetry: Boolean) = handleError(throwable)

    // --- payment method ---

    open fun onCardsLoaded(cards: List<Card>) {}

    /**
     * The saved cards, sorted, for the card list the screen shows.
     */
    fun onCardsLoaded() {
        dataStores.cardDataStore.getCards()
            .map(CardSortMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onCardsLoaded(it) }, { handleError(it) })
            .addTo(disposables)
    }

    fun setVersionAndMethod(id: Long, flow: CardWebContract) {
        sourceMethod = flow
        cardId = id
    }

    /**
     * A card, bank account or Google Pay was chosen: simulate again with it.
     */
    fun applyCardSelection() {
        sourceMethod?.resetCards(transactionAmount?.let(CurrencyFormatter::formatAmount), null) { }
        simulate()
    }

    fun refreshOnResume() = applyCardSelection()

    @JvmName("paymentMethodTo") fun setPaymentMethod(method: PaymentMethod) {
        paymentMethod = method
    }

    /**
     * Starts Google Pay with the method the deposit methods offered.
     */
    fun showPaymentMethod() {
        paymentMethod?.let { ui.showPaymentMethod(it) }
    }

    fun onGooglePayToken(token: String) {
        depositToken = token
        cardId = -1L
        simulate()
    }

    fun setVisibility(visibility: String) {
        isPublic = visibility == "public"
    }

    fun updatePinRequest(tickets: Int) {
        numTickets = tickets
        intentBundle.numTickets = tickets
        simulate()
    }

    // The change-tickets click: the picker starts at the current count, up to the event's limit.
    fun updateCardStatus() = ui.showPageIndex(numTickets, confirmationBundle?.count ?: 0)

    open fun openPaymentMethods() {
        navigateToAddPaymentMethod(isPurchase = false, presetAmount = transactionAmount)
    }

    fun navigateToAddPaymentMethod(isPurchase: Boolean, presetAmount: Amount?) {
        ui.showCards(emptyList(), null, true, presetAmount, PaymentMethodMode.DEFAULT)
    }

    /**
     * Puts the comment the screen was opened with into the comment field (the view's setRecipientName).
     */
    fun prefillComment() {
        if (comment.isNotBlank()) ui.setRecipientName(comment)
    }

    /**
     * Submitting is allowed once the bundle holds a positive amount to charge.
     */
    fun hasCardLimit(bundle: TransactionFormState?): Boolean = (bundle?.position ?: 0L) > 0L

    companion object {
        const val WEBVIEW_REQUEST = 51153
        private const val LOADING = "tx_confirmation"
    }
    /**
     * Swallows every Throwable without logging. The next two objects do the same.
     */
    private object SilentErrorHandler : (Throwable) -> Unit {
        private fun handleError(error: Throwable) = Unit
        override operator fun invoke(p1: Throwable) = handleError(p1)
    }

    private object IgnoreErrorHandler : (Throwable) -> Unit {
        private fun handleError(error: Throwable) = Unit
        override operator fun invoke(p1: Throwable) = handleError(p1)
    }

    private object NoOpErrorHandler : (Throwable) -> Unit {
        private fun handleError(error: Throwable) = Unit
        override operator fun invoke(p1: Throwable) = handleError(p1)
    }

    private object EmptyResponseHandler : (EmptyResponse) -> Unit {
        private fun handleEmptyResponse(response: EmptyResponse) = Unit
        override operator fun invoke(p1: EmptyResponse) = handleEmptyResponse(p1)
    }

    /**
     * Unlike the silent handlers, this one logs the message and records the exception with the
     * crash reporter.
     */
    private object LogWebViewErrorHandler : (Throwable) -> Unit {
        private fun handleError(crash: Throwable) {
            Logger.e("TxError", "Error sending webview session info " + crash.localizedMessage)
            CrashReporter.recordException(crash)
        }

        override operator fun invoke(p1: Throwable) = handleError(p1)
    }

    /**
     * Delegates ordering to the shared card sort function.
     */
    private object CardSortMapper : (List<Card>) -> List<Card> {
        private fun mapCards(cards: List<Card>): List<Card> = cards.sort()
        override operator fun invoke(p1: List<Card>): List<Card> = mapCards(p1)
    }

    private object AmountFactory : (Long, String) -> Amount {
        private fun buildAmount(value: Long, currency: String): Amount =
            Amount(value = value, currency = currency)

        override operator fun invoke(p1: Long, p2: String): Amount = buildAmount(p1, p2)
    }

    /**
     * Accepts a null error. The logged message is then null.
     */
    private object LogPinErrorHandler : (Throwable?) -> Unit {
        private fun handleError(error: Throwable?) {
            Logger.e("***ERROR: PIN", error?.message)
        }

        override operator fun invoke(p1: Throwable?) = handleError(p1)
    }

    /**
     * The result comes only from isNotNull() on the given constants.
     */
    private object FeeEnabledMapper : (Constants) -> Boolean {
        private fun isFeeEnabled(bundleConstants: Constants): Boolean = bundleConstants.isNotNull()
        override operator fun invoke(p1: Constants): Boolean = isFeeEnabled(p1)
    }
}
