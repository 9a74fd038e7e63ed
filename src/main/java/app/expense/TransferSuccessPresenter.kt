/*
 * Drives the transfer confirmation and success screens. It maps intentBundle.walletAction
 * ("ADD_MONEY", "MOVE_MONEY" or anything else) to button states and shows either a wallet or a
 * contact as the counterpart. Response data goes through the apply* hooks into the shared
 * confirmationBundle: applyMessage writes position, applyFee formats it into currency,
 * applyAmounts stores amounts and assets, and applyContactInfo stores the recipient. The view
 * methods read those fields back. On attach, an enabled "unsafe_contact_warning" flag and an
 * unsafe contact lead to a formatted-amount warning instead of the base attach handling.
 * checkUnsafeContactDefault runs that base handling separately.
 */
package app.expense

import app.payment.cardflow.DeclineCardAction
import app.payment.cardflow.DisableInputState
import app.payment.cardflow.HideCardListState
import app.payment.cardflow.HideRetryState
import app.payment.cardflow.ResetFormState
import app.payment.cardflow.ScanCardAction
import app.payment.cardflow.ShowErrorState
import app.payment.cardflow.ShowLoadingState
import app.payment.cardflow.SubmitPaymentAction
import app.payment.cardflow.TxKind
import app.payment.cardflow.TxMode
import app.split.mapper.bindConfirmation
import app.split.mapper.formatTxAmount
import app.split.mapper.isUnclassified
import app.split.mapper.resolveTxAmount
import app.split.mapper.toOtherUserInfo
import success.SuccessOperationConfig
import text.ResourceText
import text.TextValue2
import app.bootstrap.ifAllNotNull as nullSafeLet
import com.melletix.R
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.BankTransferMethod
import com.melletix.utils.CurrencyFormatter

class TransferSuccessPresenter(
    ui: TransferSuccessView
) : TxConfirmationPresenter<TransferSuccessPresenter.TransferSuccessView>(ui) {

    interface TransferSuccessView : DepositView {
        /** Push a [SuccessOperationConfig] to whatever success-page surface this view backs. */
        fun showPage(config: SuccessOperationConfig)

        /** Show the formatted amount on the contact-warning surface. */
        fun showFormattedAmount(amount: String)
    }

    override fun onTransactionResponse(response: TransactionResponse) {
        // No success page is shown for "WALLET_SEND" transactions.
        if (intentBundle.typeTransaction != "WALLET_SEND") {
            ui.showPage(buildSuccessPage(response))
        }
    }

    private fun buildSuccessPage(response: TransactionResponse): SuccessOperationConfig {
        // The title formats the currency text from applyFee and the recipient name from
        // applyContactInfo, with empty strings when missing. The description appears only when the
        // response has an observation message.
        return SuccessOperationConfig(
            screenName = "success_page_p2p",
            image = SuccessOperationConfig.AvatarImage(resId = R.drawable.ic_check_br),
            title = ResourceText(
                R.string.p2p_success_page_title,
                arrayOf<Any>(confirmationBundle?.currency.orEmpty(), confirmationBundle?.description.orEmpty())
            ),
            description = response.observationMessage?.let { TextValue2(it) },
            primaryAction = ResourceText(R.string.p2p_success_page_next_button),
            primaryActionEventName = "success_page_click_continue"
        )
    }

    companion object {
        fun create(ui: TransferSuccessView): TransferSuccessPresenter {
            return TransferSuccessPresenter(ui)
        }
    }

    /**
     * These three selectors branch on the same walletAction. A null or unknown action falls to the
     * else state.
     */
    private fun getMainAction(): TxMode {
        return when (intentBundle.walletAction) {
            "ADD_MONEY" -> HideCardListState
            "MOVE_MONEY" -> DisableInputState
            else -> ShowLoadingState
        }
    }

    private fun getPromptAction(): TxMode {
        return when (intentBundle.walletAction) {
            "ADD_MONEY" -> HideRetryState
            "MOVE_MONEY" -> ResetFormState
            else -> ShowErrorState
        }
    }

    private fun getButtonAction(): TxKind {
        return when (intentBundle.walletAction) {
            "ADD_MONEY" -> DeclineCardAction
            "MOVE_MONEY" -> ScanCardAction
            else -> SubmitPaymentAction
        }
    }

    override fun updateConfirmationView() {
        ui.setLoading(true)
        ui.setFeeVisible(true)
        // The amount field holds exchangeRateTxToDst from applyAmounts, so the card name shows the
        // rate, and only for unclassified transaction types.
        if (transactionType.isUnclassified()) {
            ui.setCardName(confirmationBundle?.amount?.toString())
        }
        ui.setDescription(confirmationBundle?.description)
        val walletAction = intentBundle.walletAction
        // A wallet is shown only when an action is set and at least one wallet is present.
        // MOVE_MONEY shows the destination and ADD_MONEY the source, while any other action shows
        // nothing here.
        if (walletAction != null && (intentBundle.fromWallet != null || intentBundle.toWallet != null)) {
            when (walletAction) {
                "MOVE_MONEY" -> ui.showWallet(intentBundle.toWallet)
                "ADD_MONEY" -> ui.showWallet(intentBundle.fromWallet)
            }
        } else {
            ui.setContact(confirmationBundle?.contact)
        }
        ui.setContactName(confirmationBundle?.currency)
        // The reference becomes the recipient name only when the view has no description yet.
        if (ui.getDescription().isEmpty()) {
            ui.setRecipientName(confirmationBundle?.reference)
        }
        updateView()
        ui.setInfoVisible(!isForbidden())
        // Example: a forbidden transaction with a comment gives enabled true and active false. A
        // null commentEditable counts as editable.
        val btnEnabled = !isForbidden() || hasComment()
        val btnActive = !isForbidden() && intentBundle.commentEditable != false
        ui.setButtonsEnabled(btnEnabled, btnActive)
    }

    override fun resolveBankTransferMethod(real: Boolean): BankTransferMethod? {
        return when {
            depositToken != null -> BankTransferMethod(
                type = BankTransferMethod.Type.GOOGLE_PAY.name,
                token = depositToken
            )
            cardId != -1L -> super.resolveBankTransferMethod(real)
            else -> null
        }
    }

    override fun openPaymentMethods() {
        navigateToAddPaymentMethod(isPurchase = true, presetAmount = transactionAmount)
    }

    /** Runs the base attach handling without the unsafe-contact warning. */
    fun checkUnsafeContactDefault() {
        super.onViewAttached()
    }

    override fun onViewAttached() {
        if (featureFlags.contains("unsafe_contact_warning")) {
            val contact = confirmationBundle?.contact
            if (contact != null && !contact.isSafe) {
                // Both endAt (txAmount) and provider (txAsset) from applyAmounts must be non-null
                // before the amount is formatted as minor units.
                nullSafeLet(confirmationBundle?.endAt, confirmationBundle?.provider) { amount, asset ->
                    ui.showFormattedAmount(CurrencyFormatter.formatCurrencyMinor(amount, asset))
                }
                // Returning here skips the base attach handling.
                return
            }
        }
        super.onViewAttached()
    }

    override fun onViewReady() {
        super.onViewReady()
        ui.setCtaState(getButtonAction())
        ui.setConfirmButton(getMainAction())
        updateTransactionButton()
    }

    override fun updateView() {
        val contact = confirmationBundle?.contact
        // The option is enabled only for a known contact that is not in the address book.
        ui.setOptionEnabled(contact != null && !contact.isInAddressBook)
        confirmationBundle?.bindConfirmation(ui)
        ui.setConfirmButton(getPromptAction(), formattedAmount = confirmationBundle?.currency)
        updateTransactionButton()
        ui.showPaymentMethods()
    }

    override fun onError(it: Throwable) {
        // Errors are not surfaced on this screen.
    }

    /**
     * Only the first new transaction supplies the message and type. Privacy, type and method are
     * lowercased and stay null when absent.
     */
    override fun trackEvent(response: TransactionResponse) {
        val currency = response.txAmount.toString()
        val provider = response.txAsset
        val message = response.newTxs?.firstOrNull()?.message?.text
        val privacy = response.privacy?.lowercase()
        val txType = response.newTxs?.firstOrNull()?.type?.lowercase()
        val method = response.bankTransfer?.bankTransferMethod?.type?.lowercase()
        tracker.trackPaymentCompleted(currency, provider, message, privacy, txType, method)
    }

    override fun applyContactInfo(response: TransactionResponse) {
        // Copies the recipient from toOtherUserInfo into the same bundle fields that
        // EventTicketPresenter uses, so currency and description feed the success title.
        val info = response.toOtherUserInfo(intentBundle)
        val contact = info.destinationContact
        val icon = info.dstThumbnailUrl
        val username = info.dstBadge
        val name = info.dstName
        val label = info.phoneContactName
        confirmationBundle?.let {
            it.contact = contact
            it.query = icon
            it.title = username
            it.description = name
            it.label = label
        }
    }

    override fun applyFee(response: TransactionResponse) {
        confirmationBundle?.let {
            // position is written by applyMessage, which runs first.
            it.currency = response.formatTxAmount(intentBundle, it.position ?: 0L)
        }
    }

    override fun applyAmounts(response: TransactionResponse) {
        confirmationBundle?.let {
            // endAt and startAt hold the transaction and source amounts converted with toLong();
            // amount holds the exchange rate.
            it.endAt = response.txAmount.toLong()
            it.startAt = response.srcAmount.toLong()
            it.token = response.srcAsset
            it.provider = response.txAsset
            it.amount = response.exchangeRateTxToDst
        }
        // The comment is prefilled only after the amounts are stored.
        prefillComment()
    }

    override fun applyMessage(response: TransactionResponse) {
        // This position is the value that applyFee formats into currency.
        confirmationBundle?.let { it.position = response.resolveTxAmount(intentBundle) }
    }
}
