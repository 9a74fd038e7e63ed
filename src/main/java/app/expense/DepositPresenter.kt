/*
 * Drives the deposit confirmation screen on top of the shared confirmation flow. Once the saved
 * cards arrive, it asks the server which deposit methods fit the amount and shows them, either as
 * a list or as the single method picked out. For each request it chooses the transfer method: a
 * Google Pay token, the MB WAY card flow, a card or none. It fills the summary fields from each
 * quote through the base hooks. Failures are tracked, and a declined deposit opens the decline
 * screen once per attach.
 */
package app.expense

import app.bank.sections.MoneyBundleUiMapper
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.payment.cardflow.CardFlowConfirmPresenter
import app.payment.cardflow.TxStatusOne
import app.payment.cardflow.HideCancelState
import app.payment.cardflow.HideSuccessState
import app.payment.cardflow.SelectCardAction
import app.paymentitems.FlagItemType
import app.rx.addTo
import app.split.mapper.formatTxAmount
import app.split.mapper.isUnclassified
import app.split.mapper.resolveTxAmount
import app.split.mapper.toOtherUserInfo
import app.typed.Typed
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.deposit.MethodsResponse
import com.melletix.data.model.error.APIError
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.BankTransferMethod
import com.melletix.presentation.bank_account.EmptyPaymentMethod
import io.reactivex.disposables.Disposable

class DepositPresenter(ui: DepositPresenterView) : TxConfirmationPresenter<DepositPresenter.DepositPresenterView>(ui) {
    companion object {
        fun create(ui: DepositPresenterView): DepositPresenter {
            return DepositPresenter(ui)
        }
    }

    private var hasPendingTimer = false
    /**
     * Holds the method rows built from the last methods answer. It stays null until an answer
     * arrives, so showing the list before then does nothing.
     */
    private var filteredMethods: List<Typed>? = null
    /**
     * Keeps the running methods request so that the next card list can dispose of it.
     */
    private var methodsRequest: Disposable? = null
    /**
     * Set when the decline screen opens and cleared by onViewAttached, so each new confirm can
     * open that screen once.
     */
    private var declineShown = false

    interface DepositPresenterView : DepositView {
        fun openContactUs()
        fun setMbwayTimerVisible(isFeatureEnabled: Boolean)
        fun showMethods(filteredMethods: List<Typed>)
        fun showLoadingState()
        fun showSelectedPaymentMethod(notAddedPaymentMethod: PaymentMethod)
        fun showPinEntry()
    }

    /**
     * The cases are checked in order. A Google Pay token wins even when a card id is set, then
     * comes the MB WAY card flow, and then no card (-1) gives null. Only a real card id reaches
     * the base class, which returns a CARD method, so the base bank-account branch is never
     * reached from here.
     */
    override fun resolveBankTransferMethod(real: Boolean): BankTransferMethod? = when {
        depositToken != null -> {
            BankTransferMethod(BankTransferMethod.Type.GOOGLE_PAY.name, token = depositToken)
        }
        sourceMethod is CardFlowConfirmPresenter<*> -> {
            BankTransferMethod(BankTransferMethod.Type.MBWAY.name)
        }
        cardId == -1L -> null
        else -> super.resolveBankTransferMethod(real)
    }

    /**
     * Deposits are allowed only while hasPendingTimer is true.
     */
    override fun isDepositAllowed() = hasPendingTimer

    override fun onViewAttached() {
        // a deposit confirmed (again, after the decline screen's Try again) opens the decline screen for its own refusal
        declineShown = false
        super.onViewAttached()
    }

    override fun openPaymentMethods() {
        navigateToAddPaymentMethod(true, transactionAmount)
    }

    /**
     * With no transaction amount, no methods request is made.
     */
    override fun onCardsLoaded(cards: List<Card>) {
        transactionAmount?.let { amount -> loadGooglePayMethods(amount, cards) }
    }

    override fun onViewReady() {
        super.onViewReady()
        ui.setCtaState(SelectCardAction)
        ui.setConfirmButton(HideSuccessState)
        ui.setDepositVisible(true)
        // the saved cards, then the ways to pay this amount (onCardsLoaded): card, Google Pay, MB WAY
        ui.showCardList()
    }

    private fun loadGooglePayMethods(amount: Amount, cards: List<Card>) {
        // Each card list (the stored one, then the server's) asks again; an earlier answer still on
        // its way is dropped, so the list shown is the one of the last cards.
        methodsRequest?.dispose()
        // The view's close runs when the request starts, and dismiss runs when it ends either way;
        // a failure is shown through showFailure.
        depositMethodsDelegate.getDepositMethods(amount)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.close() }
            .doOnErrorOrSuccessAction { ui.dismiss() }
            .subscribe(
                { applyMethodsResponse(it, cards) },
                { ui.showFailure(it) }
            )
            .also { methodsRequest = it }
            .addTo(disposables)
    }

    private fun applyMethodsResponse(response: MethodsResponse, cards: List<Card>) {
        val selectedMethod = depositMethodsDelegate.toPaymentMethod(response)
        // The method the summary has chosen (a card just added) is marked, else the last one used.
        // Stored before branching so later calls to showFilteredMethods have the list.
        filteredMethods = MoneyBundleUiMapper(cards, depositMethods = response.methods)
            .buildPaymentMethodItems(resolveBankTransferMethod(true) ?: userPrefs.getDefaultPaymentMethod())
        // An EmptyPaymentMethod means no single method was picked out, so the whole list is shown;
        // otherwise the picked method is shown on its own.
        if (selectedMethod is EmptyPaymentMethod) {
            showFilteredMethods()
        } else {
            ui.showSelectedPaymentMethod(selectedMethod)
        }
    }

    private fun showFilteredMethods() {
        filteredMethods?.let(ui::showMethods)
    }

    override fun onTransactionResponse(response: TransactionResponse) {
        // An "await" status makes MB WAY the default method. The timer shows only when its flag is
        // present, which is never the case before the feature flags have loaded.
        if (response.status == "await") {
            userPrefs.setDefaultPaymentMethod(BankTransferMethod(BankTransferMethod.Type.MBWAY.name))
            ui.setMbwayTimerVisible(featureFlags.contains("android_mbway_timer_enabled"))
        }
    }

    override fun updateConfirmationView() {
        ui.setLoading(true)
        // query holds the thumbnail URL set by applyContactFields, and applySimulation runs that
        // hook before this method.
        if (transactionType.isUnclassified()) ui.setCardName(confirmationBundle?.query)
        ui.setDescription(confirmationBundle?.description)
        ui.setContact(confirmationBundle?.contact)
        // The contact-name slot receives the formatted amount that setTransactionSummary stored in
        // the bundle's currency field.
        ui.setContactName(confirmationBundle?.currency)
        // The reference fills the field only when the description left it empty.
        if (ui.getDescription().isEmpty()) ui.setRecipientName(confirmationBundle?.reference)
        updateConfirmButton()
        // A forbidden message hides the info and disables the secondary button. The primary button
        // stays enabled only with a non-blank comment, so forbidden with a blank comment leaves
        // both buttons disabled.
        ui.setInfoVisible(!isForbidden())
        ui.setButtonsEnabled(
            primaryEnabled = !isForbidden() || hasComment(),
            secondaryEnabled = !isForbidden()
        )
    }

    override fun updateConfirmButton() {
        ui.setConfirmButton(HideCancelState, formattedAmount = confirmationBundle?.currency)
        ui.showLoadingState()
        ui.setButtonState(TxStatusOne)
        ui.setLinkVisible(false)
        ui.resetConfirmationState()
    }

    fun onPaymentStarted() {
        ui.hidePaymentOptions()
        ui.setBlockingVisible(true)
    }

    override fun onDepositError(error: Throwable) {
        // Only an APIError carries a server error string; any other error is tracked with an empty
        // attribute map.
        val errorString = if (error is APIError) {
            error.error?.error
        } else {
            null
        }
        tracker.trackEventAttributes("deposit_failure", buildMap {
            errorString?.let { put("error", it) }
        })
        // A declined card opens the decline screen with the error's extras, once: the summary asks its
        // quote again as it starts and as its method list reselects the card, and each is refused alike.
        if (error is APIError && error.error.isDepositError() && !declineShown) {
            declineShown = true
            // The error's extras are copied into a new HashMap, the type the view asks for.
            ui.openErrorDetails(errorString.orEmpty(), HashMap(error.error.extra))
        }
    }

    override fun onBankTransferResponse(response: TransactionResponse) {
        response.bankTransfer?.bankTransferMethod?.let {
            userPrefs.setDefaultPaymentMethod(it)
        }
        // The deposit is tracked as "card" whatever method the response names.
        tracker.trackDeposit("card", response.txAmount, response.txAsset)
    }

    fun handleAction(message: String?) {
        // RETRY_DEPOSIT goes through onViewAttached, so the decline guard resets before the base
        // class confirms again. Null or unknown messages do nothing.
        when (message) {
            "ADD_CARD" -> ui.openAddCard()
            "RETRY_DEPOSIT" -> onViewAttached()
            "CONTACT_US" -> ui.openContactUs()
            "TRANSACT_WITH_GPAY" -> showPaymentMethod()
        }
    }

    override fun applyContactFields(response: TransactionResponse) = with(confirmationBundle) {
        // With no confirmation bundle, nothing is stored. The thumbnail URL goes into query and
        // the name into description, and updateConfirmationView reads both.
        val info = response.toOtherUserInfo(intentBundle)
        this?.contact = info.destinationContact
        this?.query = info.dstThumbnailUrl
        this?.title = info.dstBadge
        this?.description = info.dstName
        this?.label = info.phoneContactName
    }

    fun onPaymentMethodSelected(selected: Boolean, paymentMethod: PaymentMethod) {
        // Selecting stores the method that showPaymentMethod later starts, while deselecting drops
        // the FlagItemType rows from the list. Either way the list is shown again.
        if (selected) setPaymentMethod(paymentMethod) else filteredMethods = filteredMethods?.filter {
            it !is FlagItemType
        }
        showFilteredMethods()
    }

    override fun setTransactionSummary(response: TransactionResponse) = with(confirmationBundle) {
        // position is set by setTransactionDetails, which applySimulation calls just before this,
        // so the formatted amount uses the fresh value; with no bundle, 0 is used.
        this?.currency = response.formatTxAmount(intentBundle, this?.position ?: 0)
    }

    /**
     * Nothing more is done on completion; onTransactionResponse and onBankTransferResponse have
     * already run for this response.
     */
    override fun onTransactionCompleted(response: TransactionResponse) = Unit

    fun onPinRequested() = ui.showPinEntry()

    fun trackSuccess3ds() {
        tracker.trackEventAttributes("deposit_3dsecure_success")
    }

    override fun setTransactionDetails(response: TransactionResponse) = with(confirmationBundle) {
        this?.position = response.resolveTxAmount(intentBundle)
    }
}
