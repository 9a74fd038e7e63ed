/*
 * Drives the confirmation screen for an event refund, covering both the legacy eventTransaction
 * input and the eventTransactionV2 input. updateAmounts records ticket price, asset, cap and
 * ticket count in the bundle, and updateTransactionStatus stores the mass-refund total in
 * position. updateTransactionDetails formats that total, so both earlier hooks must have run for
 * the shown amount and ticket count to agree. buildTransactionRequest reads the same bundle fields
 * when real is true and recomputes from the intent otherwise. It then wraps the result in the
 * request type that matches the input.
 */
package app.expense

import app.payment.cardflow.EditCardAction
import app.payment.cardflow.TxModeThree
import app.payment.cardflow.TxModeTwo
import app.payment.cardflow.TxStatusTwo
import app.split.mapper.formatTicketAmount
import app.split.mapper.resolveMassRefundAmount
import app.split.mapper.toEventInfo
import com.melletix.data.model.event.EventTransactionRequest
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.BankTransferMethod

class RefundPresenter(ui: View) : TxConfirmationPresenter<RefundPresenter.View>(ui) {
    /**
     * Chooses the V2 request shape; when both inputs are present, V2 wins.
     */
    private fun hasEventSelection(): Boolean {
        return intentBundle.eventTransactionV2 != null
    }

    private var isTicketPurchase = false

    override fun onViewReady() {
        super.onViewReady()
        ui.setCtaState(EditCardAction)
        ui.setConfirmButton(TxModeTwo)
    }

    override fun refreshView() {
        ui.setButtonState(TxStatusTwo)
        ui.setDescription(intentBundle.eventTransaction?.name ?: intentBundle.eventTransactionV2?.eventName)
        ui.setContactName(confirmationBundle?.currency)
        ui.setLinkVisible(false)
        ui.setPinVisible(true)
        ui.showTicketCount(confirmationBundle?.step)
        // TxModeThree is used only for the legacy input with a zero total; every other case, V2
        // included, shows TxModeTwo with the formatted amount.
        if (intentBundle.eventTransaction != null && confirmationBundle?.position == 0L) {
            ui.setConfirmButton(TxModeThree)
        } else {
            ui.setConfirmButton(TxModeTwo, formattedAmount = confirmationBundle?.currency)
        }
    }

    // The refund sends the quote's total (position: every open ticket of a mass refund), which the
    // PIN names.
    override fun pinAmount(): Amount? =
        confirmationBundle?.let { Amount(it.position, transactionAmount?.currency.orEmpty()) } ?: transactionAmount

    override fun onTransactionCompleted(response: TransactionResponse) {
    }

    override fun onTransactionError(it: Throwable) {
    }

    override fun isDepositAllowed(): Boolean = isTicketPurchase

    override fun openPaymentMethods() {
        navigateToAddPaymentMethod(isPurchase = true, presetAmount = transactionAmount)
    }

    override fun resolveBankTransferMethod(real: Boolean): BankTransferMethod? {
        return when {
            depositToken != null -> BankTransferMethod(BankTransferMethod.Type.GOOGLE_PAY.name, token = depositToken)
            cardId != -1L -> super.resolveBankTransferMethod(real)
            else -> null
        }
    }

    override fun buildTransactionRequest(comment: String, real: Boolean, isPublic: Boolean?): TransactionRequest {
        val request = super.buildTransactionRequest(comment, real, isPublic)
        var numTickets: Int? = null

        // A real request sends the quote stored in the bundle. Otherwise the amount is the
        // intent's per-ticket amount times the legacy ticket count, for example 1500 × 3 = 4500,
        // and it is 0 when either value is missing.
        if (real) {
            request.amount = confirmationBundle?.position
            request.asset = confirmationBundle?.note
            numTickets = confirmationBundle?.step
        } else {
            val rsvpTicketCount = intentBundle.eventTransaction?.numTickets ?: 0

            request.amount = (intentBundle.amount ?: 0L) * rsvpTicketCount
            request.asset = intentBundle.currencyCode
            numTickets = intentBundle.eventTransaction?.numTickets
        }

        // The V2 request carries an empty ticket list and ignores numTickets; only the legacy
        // request passes the count on.
        return if (hasEventSelection()) {
            EventTransactionRequestV2(
                request as TransactionRequest,
                eventId = intentBundle.eventTransactionV2?.eventId ?: "",
                listOf()
            )
        } else {
            EventTransactionRequest(
                request as TransactionRequest,
                eventId = intentBundle.eventTransaction?.id ?: "",
                numTickets
            )
        }
    }

    override fun fillContactFields(response: TransactionResponse) {
        val details = response.toEventInfo(
            intentBundle,
            transactionType
        )

        with(confirmationBundle) {
            this?.contact = details.destinationContact
            this?.query = details.dstThumbnailUrl
            this?.title = details.dstBadge
            this?.description = details.dstName
            this?.label = details.phoneContactName
        }
    }

    override fun updateTransactionDetails(response: TransactionResponse) {
        confirmationBundle?.currency = response.formatTicketAmount(
            intentBundle,
            confirmationBundle?.position ?: 0L,
            transactionType
        )
    }

    override fun updateAmounts(response: TransactionResponse) {
        // The legacy event's ticket count wins over the intent's own count.
        val tempNumTickets = intentBundle.eventTransaction?.numTickets ?: intentBundle.numTickets
        var numTickets = tempNumTickets

        val event = response.event
        confirmationBundle?.timestamp = event?.ticketPrice?.toLong() ?: 0L
        confirmationBundle?.note = event?.ticketAsset ?: ""

        // The cap is the legacy maxTickets when it is positive, else 999.
        confirmationBundle?.count = if ((intentBundle.eventTransaction?.maxTickets ?: 0) > 0)
            (intentBundle.eventTransaction?.maxTickets ?: 0)
        else
            999

        // A positive massRefundTickets replaces the requested count. For example, a request for 2
        // with 5 open tickets stores 5 in step and "5" in subtitle.
        if (response.massRefundTickets > 0) {
            numTickets = response.massRefundTickets
        }

        confirmationBundle?.step = numTickets

        // With zero tickets, subtitle keeps its previous value.
        if (numTickets > 0) {
            confirmationBundle?.subtitle = numTickets.toString()
        }
    }

    override fun updateTransactionStatus(response: TransactionResponse) {
        // position holds the total that pinAmount, refreshView and the real request all read.
        confirmationBundle?.position = response.resolveMassRefundAmount(intentBundle)
    }

    interface View : DepositView {
    }

    companion object {
        fun create(ui: View) = RefundPresenter(ui)
    }
}
