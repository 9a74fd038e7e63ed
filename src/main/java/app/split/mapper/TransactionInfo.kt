package app.split.mapper

import app.expense.DepositView
import app.payment.cardflow.CardFlowAmountPresenter
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowConfirmPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.CardFlowManualPresenter
import app.payment.cardflow.CardFlowRetryPresenter
import app.payment.cardflow.CardWebPresenter
import app.payment.cardflow.TxConfirmationIntentBundle
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.BankTransferMethod
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import com.melletix.utils.CurrencyFormatter
import io.reactivex.Flowable
import app.paymentitems.TransactionPaymentInfo

/**
 * Fills the details from otherUser. The name is blank-checked after trimming every character up to
 * and including space, so a null name or one like "  " becomes "". phoneContactName is set only
 * when that name differs from intentBundle.phoneName, ignoring case. For example, "ana" against
 * "Ana" leaves it unset, while "" against a null phoneName sets it to "".
 */
fun TransactionResponse.toOtherUserInfo(
    intentBundle: TxConfirmationIntentBundle
): TransactionConfirmationBundleDetails = TransactionConfirmationBundleDetails().apply {
    // destinationContact is assigned only when otherUser is non-null; otherwise it keeps the
    // default from TransactionConfirmationBundleDetails.
    otherUser?.run { destinationContact = this }

    dstThumbnailUrl = otherUser?.thumbnailUrl ?: ""
    dstBadge = otherUser?.badge

    dstName = when { otherUser?.name?.trim { it <= ' ' }?.isEmpty() != false -> "" else -> otherUser?.name } ?:""
    if (!dstName.equals(intentBundle.phoneName, ignoreCase = true)) {
        this.phoneContactName = intentBundle.phoneName ?: ""
    }
}

/**
 * Same mapping as toOtherUserInfo, but it reads the event host. Only destinationContact depends on
 * txConfirmationType. Thumbnail, badge, name and phoneContactName come from the host whatever the
 * type.
 */
fun TransactionResponse.toEventInfo(
    intentBundle: TxConfirmationIntentBundle,
    txConfirmationType: TransactionConfirmationType
): TransactionConfirmationBundleDetails = TransactionConfirmationBundleDetails().apply {
    event?.run {
        // In join event and mass refund flows, the destination contact is the event host
        if (txConfirmationType.matchesAny(
                TransactionConfirmationType.JOIN_EVENT,
                TransactionConfirmationType.JOIN_EVENT_V2,
                TransactionConfirmationType.MASS_REFUND
            )
        ) {
            destinationContact = host
        }
    }

    dstThumbnailUrl = event?.host?.thumbnailUrl ?: ""
    dstBadge = event?.host?.badge

    dstName = when {
        // A missing event, a missing host or a missing name all make the check true, so dstName
        // falls back to "" rather than null.
        event?.host?.name?.trim { it <= ' ' }?.isEmpty() != false -> ""
        else -> event?.host?.name
    } ?:""

    if (!dstName.equals(intentBundle.phoneName, ignoreCase = true)) {
        this.phoneContactName = intentBundle.phoneName ?: ""
    }
}

/**
 * The currency comes from the intent's currencyCode unless txAsset is present. A present txAsset
 * wins even when it is an empty string.
 */
fun TransactionResponse.formatTxAmount(
    intentBundle: TxConfirmationIntentBundle,
    amount: Long
): String {
    var asset = intentBundle.currencyCode

    // Transaction asset takes precedence
    if (txAsset != null) {
        asset = txAsset ?: ""
    }

    return CurrencyFormatter.formatCurrencyMinor(amount = amount, asset = asset)
}

/**
 * The asset is chosen in this order: txAsset, then the event's ticketAsset for join or refund
 * types, then the intent's currencyCode for every other type.
 */
fun TransactionResponse.formatTicketAmount(
    intentBundle: TxConfirmationIntentBundle,
    amount: Long,
    txConfirmationType: TransactionConfirmationType
): String {
    var asset = intentBundle.currencyCode
    val event = event

    // Transaction asset takes precedence over the event's ticket asset
    if (txAsset != null) {
        asset = txAsset ?: ""
    } else if (txConfirmationType.isJoinOrRefund()) {
        // For join or refund types this replaces the intent currency even when the event or its
        // ticketAsset is missing, in which case the asset becomes "".
        asset = event?.ticketAsset ?: ""
    }

    return CurrencyFormatter.formatCurrencyMinor(amount = amount, asset = asset)
}

/**
 * A zero or negative txAmount counts as absent. For example, txAmount 0 with an intent amount of
 * 2500 gives 2500. If the intent amount is also null, the result is 0.
 */
fun TransactionResponse.resolveTxAmount(intentBundle: TxConfirmationIntentBundle): Long {
    val amountFromIntent = intentBundle.amount ?: 0L

    // Transaction amount takes precedence over the intent amount
    return when {
        txAmount > 0 -> txAmount.toLong()
        else -> amountFromIntent
    }
}

/**
 * Example: massRefundAmount 0 and txAmount 1500 give 1500. massRefundAmount 800 gives 800 whatever
 * txAmount is. If both are 0 or less, the intent amount is used, with null read as 0.
 */
fun TransactionResponse.resolveMassRefundAmount(intentBundle: TxConfirmationIntentBundle): Long {
    val amountFromIntent = intentBundle.amount ?: 0L

    // Mass refund amount takes precedence, then the transaction amount, then the intent amount
    return when {
        massRefundAmount > 0 -> massRefundAmount.toLong()
        txAmount <= 0 -> amountFromIntent
        else -> txAmount.toLong()
    }
}

/**
 * A missing transfer amount or fee counts as 0. When the net is 0 or less, the result is null. For
 * example, amount 1000 with fee 1000 gives null, so the card branch gets no chargingAmount.
 */
private fun TransactionResponse.formatBankTransferNetAmount(): String? {
    val netAmount = subtractInstantFee((bankTransfer?.amount?:0L), (fee?.value ?: 0L))
    var netAmountFormatted: String? = null
    if (netAmount > 0L) {
        netAmountFormatted = CurrencyFormatter.formatCurrencyMinor(
            amount = netAmount,
            asset = bankTransfer?.asset
        )
    }
    return netAmountFormatted
}

private fun TransactionResponse.formatBankTransferAmount(): String =
    CurrencyFormatter.formatCurrencyMinor(
        amount = (bankTransfer?.amount?:0L),
        asset = bankTransfer?.asset
    )


/**
 * This formats feeAmount, not fee.value, which is the value the card net amount subtracts. It uses
 * the bank transfer's asset and returns null when feeAmount is null.
 */
private fun TransactionResponse.formatFeeAmount(): String? =
    feeAmount?.let {
        CurrencyFormatter.formatCurrencyMinor(
            amount = it.toLong(),
            asset = bankTransfer?.asset
        )
    }

/**
 * Builds the TransactionPaymentInfo for the bank transfer method of this transaction and wraps it
 * in a `fromCallable` source.
 *
 * - **Card**: the amount shown is the transfer amount minus the instant fee; `CardFlowAmountPresenter`
 *   is used when the card id is "0", otherwise `CardFlowAutofillPresenter`.
 * - **Bank Account**: `CardFlowRetryPresenter` is used when the bank account id is 0, otherwise
 *   `CardFlowDeferredPresenter`.
 * - **GooglePay**: uses `CardFlowManualPresenter`.
 * - **MBWAY**: uses `CardFlowConfirmPresenter`, without amount or fee.
 * - Any other or missing method uses `CardWebPresenter`, without amount or fee.
 */
fun TransactionResponse.createPaymentInfoSingle(view: DepositView): Flowable<TransactionPaymentInfo> {
    // A missing bankTransfer or bankTransferMethod makes the subject null, which falls to the else
    // branch.
    val transactionPaymentInfo = when (bankTransfer?.bankTransferMethod?.bankTransferType()) {
        BankTransferMethod.Type.CARD -> TransactionPaymentInfo(
            chargingAmount = formatBankTransferNetAmount(),
            feeAmount = formatFeeAmount(),
            paymentMethod = when (bankTransfer?.bankTransferMethod?.cardId) {
                "0" -> CardFlowAmountPresenter(view)
                else -> CardFlowAutofillPresenter(view)
            }
        )

        BankTransferMethod.Type.BANK_ACCOUNT ->TransactionPaymentInfo(
            chargingAmount = formatBankTransferAmount(),
            feeAmount = formatFeeAmount(),
            paymentMethod = when (bankTransfer?.bankTransferMethod?.bankAccountId) {
                // A null bankAccountId gets the same presenter as any nonzero id. Only exactly 0L
                // selects the retry presenter.
                null -> CardFlowDeferredPresenter(view)
                0L -> CardFlowRetryPresenter(view)
                else -> CardFlowDeferredPresenter(view)
            }
        )

        BankTransferMethod.Type.GOOGLE_PAY ->TransactionPaymentInfo(
            chargingAmount = formatBankTransferAmount(),
            feeAmount = formatFeeAmount(),
            paymentMethod = CardFlowManualPresenter(view)
        )

        BankTransferMethod.Type.MBWAY -> TransactionPaymentInfo(
            paymentMethod = CardFlowConfirmPresenter(view)
        )

        else -> TransactionPaymentInfo(paymentMethod = CardWebPresenter(view))
    }
    // The info and its presenter are built eagerly when this method is called. Each subscriber
    // then receives that same object as the single item before completion.
    return Flowable.fromCallable { transactionPaymentInfo }
}

/**
 * This is plain subtraction and can go negative. formatBankTransferNetAmount filters out results
 * that are not positive.
 */
private fun subtractInstantFee(bankTransferAmount: Long, instantFeeAmount: Long): Long {
    return bankTransferAmount - instantFeeAmount
}
