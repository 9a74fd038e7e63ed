/*
 * Declares what the confirmation presenters ask of their screen: filling fields from the quote,
 * button and loading states, card and payment-method lists, the PIN dialog, the 3-DS page, the SCA
 * challenge, and result or error screens. The presenters hold an implementation of it as ui and
 * call it as their requests and hooks run. Several methods receive values whose names don't match
 * their use, so callers are the guide to what each slot shows.
 */
package app.expense

import app.base.BasePresenter
import app.payment.cardflow.HideConfirmState
import app.payment.cardflow.TxKind
import app.payment.cardflow.TxMode
import app.payment.cardflow.TxStatus
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.credit_cards.AdyenAction
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.settings.Constants
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.credit_card.bottomsheet.PaymentMethodMode
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import io.reactivex.Flowable

interface DepositView : BasePresenter.BaseView {
    fun setHeader(header: String?)
    fun setTitle(title: String?)
    fun setSubtitle(title: String?)
    fun setDepositVisible(visible: Boolean)
    fun setOptionEnabled(enabled: Boolean)
    fun setCardsVisible(visible: Boolean)
    fun setAmountEditable(editable: Boolean)
    fun setAmountText(text: String?)
    fun setFeeVisible(visible: Boolean)
    fun setCurrency(currency: String?)
    fun confirmWithInput(enabled: Boolean)
    fun setSubmitVisible(visible: Boolean)
    fun showSelectedCard(card: Card)
    fun openAddCard()
    fun setCardName(name: String?)
    /**
     * Called with the current ticket count and the bundle's count, which is 0 when unset.
     */
    fun showPageIndex(total: Int, currentPage: Int)
    fun setRefreshVisible(visible: Boolean)
    fun clearCards()
    /**
     * The presenters pass an empty list, no selection and the add-card entry shown, along with the
     * amount to preset.
     */
    fun showCards(cards: List<Card>, selected: Card?, showAddCard: Boolean, amount: Amount?, flow: PaymentMethodMode)
    fun showMessageText(messageRes: String)
    fun showCardList()
    fun hideBottomSheet()
    fun clearInputs()
    fun setButtonsEnabled(primaryEnabled: Boolean, secondaryEnabled: Boolean)
    fun setSecurityNoticeVisible(visible: Boolean)
    fun setLoading(active: Boolean)
    fun showDialogMessage(title: String?, message: String?)
    fun setPinVisible(isVisible: Boolean)
    fun showPinDialog()
    fun setBlockingVisible(isVisible: Boolean)
    fun showRetry()
    fun setInfoVisible(isVisible: Boolean)
    fun showFailure(crash: Throwable)
    fun showError(error: Throwable)
    fun hideError()
    fun showTicketCount(numTickets: Int?)
    /**
     * handleError uses this when the error converts to a server error response, and showError
     * otherwise.
     */
    fun showApiError(errorResponse: ErrorResponse)
    fun showTwoFieldError(errorMessage: String?, errorMessageInvite: String?)
    fun showTimer()
    fun hideSpinner()
    fun trackEvent(sendError: String, map: HashMap<String, String>)
    fun showSummary(
        purse: Long,
        fees: Long,
        payAsset: String,
        message: String,
        receiveAmount: Float
    )
    /**
     * simulate puts its loading key here when it starts, and puts the same key into
     * showMessageText when it ends.
     */
    fun setReferenceNumber(reference: String)
    fun setContactName(name: String?)
    /**
     * Called when a response brings a 3-DS page that has not been shown yet, before the page is
     * opened.
     */
    fun hideDialog()
    fun setStatusText(reference: String?)
    fun hideKeyboardPrompt()
    fun setLinkVisible(isVisible: Boolean)
    fun setDescription(description: String?)
    fun setContact(recipient: Contact?)
    fun showSuccess()
    fun showPaymentSuccess()
    fun setButtonState(status: TxStatus)
    /**
     * By default these give the hide-confirm mode, description 0 and an empty amount; the deposit
     * presenter passes the formatted amount from the bundle's currency field.
     */
    fun setConfirmButton(
        txConfirmButtonText: TxMode = HideConfirmState,
        description: Int? = 0,
        formattedAmount: String? = ""
    )

    /**
     * positionText receives the intent bundle's group id, and isExternallyProcessed is true when
     * the chosen method is MB WAY.
     */
    fun showTransactionConfirmation(
        parsedType: TransactionConfirmationType,
        lastTransactionResponse: TransactionResponse,
        positionText: String?,
        isExternallyProcessed: Boolean
    )

    fun setBankDetailsVisible(visible: Boolean)
    /**
     * The deposit presenter calls close as its methods request starts and dismiss once the request
     * ends.
     */
    fun close()
    /**
     * The deposit presenter reads this to decide whether the reference fills the recipient-name
     * field.
     */
    fun getDescription(): String
    fun showPaymentMethods()
    fun showWallet(wallet: WalletInfo?)
    fun dismiss()
    fun showPaymentMethod(paymentMethod: PaymentMethod)
    /**
     * Called with WEBVIEW_REQUEST as the result code once the browser info has been sent; the
     * presenters ignore the return value.
     */
    fun startWebView(
        webview: WebViewInfo,
        constants: Constants,
        resultCode: Int
    ): Any

    fun setCtaState(state: TxKind)
    fun setSubmitState(state: Boolean)
    /**
     * Used for the reference and, through prefillComment, for the comment the screen opened with.
     */
    fun setRecipientName(reference: String?)
    /**
     * baseFee pairs a Long with a String. action maps a pair of a nullable Int and a String to an
     * Flowable of TransactionResponse.
     */
    fun confirmWithPin(
        type: PinConfirmType,
        baseFee: Pair<Long, String>,
        action: (Pair<Int, String>) -> Flowable<TransactionResponse>
    )

    fun setWalletVisible(visible: Boolean)
    fun handleAdyenAction(action: AdyenAction, payAsset: String)
    fun showAmount(amountObject: Amount?)
    fun showCvvPrompt()
    fun showNoMethods()
    fun hidePaymentOptions()
    fun resetConfirmationState()
    fun showProgress()
    fun showTicketCount()
    fun showVisibilityOptions()
    fun hideLoading()
    fun openDeposit()
    fun showBankGuaranty()
    fun setTitle3Text(detail: String?)
    /**
     * Receives the challenge string of a response that asks for SCA; the presenter expects the
     * signed answer in onChallengeReceived.
     */
    fun setTitle3(challenge: String)
    fun setDownloadDocumentsVisible(visible: Boolean)
    fun navigateAction()
    fun setTicketsVisible(visible: Boolean)
    fun setDestinationsVisible(visible: Boolean)
    fun showCrash(throwable: Throwable)
    /**
     * Opened once per attach for a declined deposit, with the server's error string, which is
     * empty when missing.
     */
    fun openErrorDetails(errorCode: String, extra: HashMap<String, String>)
    fun showConfirmButton()
}
