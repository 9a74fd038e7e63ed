/*
 * Specialises the confirmation presenter for event ticket purchases. It picks the payment source,
 * wraps the base transaction request in an event request, and fills the shared confirmationBundle
 * from a TransactionResponse through the apply* hooks. Those hooks pass values to each other
 * through the bundle: applyMessage writes position, applyFee formats position into currency, and
 * updateView shows currency. applyAmounts writes step, which updateView shows as the ticket count.
 * The V2 request is built only when the intent bundle carries eventTransactionV2.
 */
package app.expense

import app.payment.cardflow.ConditionalProcessingState
import app.payment.cardflow.EditCardAction
import app.payment.cardflow.ResetInputState
import app.split.mapper.formatTicketAmount
import app.split.mapper.resolveMassRefundAmount
import app.split.mapper.toEventInfo
import com.melletix.data.model.event.EventTransactionRequest
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.BankTransferMethod

class EventTicketPresenter(
    ui: EventTicketView
) : TxConfirmationPresenter<EventTicketPresenter.EventTicketView>(ui) {

    /**
     * Returned by isDepositAllowed; starts false.
     */
    private var cancellable = false

    private fun hasTicketInfo(): Boolean {
        return intentBundle.eventTransactionV2 != null
    }

    interface EventTicketView : DepositView

    /**
     * A Google Pay token takes precedence over a saved card. A cardId of -1L counts as no card, so
     * with neither present no transfer method is returned.
     */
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

    override fun isDepositAllowed(): Boolean {
        return cancellable
    }

    companion object {
        fun create(ui: EventTicketView): EventTicketPresenter {
            return EventTicketPresenter(ui)
        }
    }

    override fun openPaymentMethods() {
        navigateToAddPaymentMethod(isPurchase = true, presetAmount = transactionAmount)
    }

    /**
     * The amount comes from position, set by applyMessage, and the asset from note, set by
     * applyAmounts. The base request is then wrapped, with a blank eventId when the ticket info is
     * missing.
     */
    override fun buildTransactionRequest(comment: String, real: Boolean, isPublic: Boolean?): TransactionRequest {
        val base = super.buildTransactionRequest(comment, real, isPublic)
        base.amount = confirmationBundle?.position
        base.asset = confirmationBundle?.note

        // The V2 request carries an empty ticket list; the older request carries numTickets
        // instead.
        return if (hasTicketInfo()) {
            val request = base as TransactionRequest
            val ticketInfo = intentBundle.eventTransactionV2
            EventTransactionRequestV2(
                transactionRequest = request,
                eventId = ticketInfo?.eventId.orEmpty(),
                ticketsPurchase = emptyList()
            )
        } else {
            val request = base as TransactionRequest
            val ticketInfo = intentBundle.eventTransaction
            EventTransactionRequest(
                transactionRequest = request,
                eventId = ticketInfo?.id.orEmpty(),
                numTickets = ticketInfo?.numTickets
            )
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        ui.setCtaState(EditCardAction)
        ui.setConfirmButton(ConditionalProcessingState)
    }

    override fun updateView() {
        ui.setRefreshVisible(true)
        ui.setPinVisible(true)
        ui.showTicketCount(confirmationBundle?.step)

        // Only a legacy event transaction whose resolved amount is exactly 0L gets the reset state
        // without a formatted amount; any other case, including a null position, shows currency on
        // the button.
        if (intentBundle.eventTransaction != null && confirmationBundle?.position == 0L) {
            ui.setConfirmButton(ResetInputState)
            ui.showPaymentMethods()
        } else {
            ui.setConfirmButton(ConditionalProcessingState, formattedAmount = confirmationBundle?.currency)
            ui.showPaymentMethods()
        }
    }

    override fun onError(it: Throwable) {
        // Nothing to add: handleError shows the error after calling this.
    }

    override fun trackEvent(response: TransactionResponse) {
        // Nothing is tracked for ticket purchases.
    }

    /**
     * Copies five display fields from the event info into the bundle: the thumbnail URL into
     * query, the badge into title and the name into description. Nothing is written when the
     * bundle is null.
     */
    override fun applyContactInfo(response: TransactionResponse) {
        val info = response.toEventInfo(intentBundle, transactionType)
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
            // An unset position is formatted as 0L.
            it.currency = response.formatTicketAmount(intentBundle, it.position ?: 0L, transactionType)
        }
    }

    override fun applyAmounts(response: TransactionResponse) {
        val ticketInfo = intentBundle.eventTransaction
        // Takes the legacy event's numTickets and falls back to the intent bundle's count.
        var ticketCount = ticketInfo?.numTickets ?: intentBundle.numTickets
        val event = response.event
        val countLimit = ticketInfo?.maxTickets ?: 0

        confirmationBundle?.let {
            // The ticket price is stored in timestamp, converted with toLong(), with 0L and an
            // empty asset when the event or its fields are absent.
            it.timestamp = event?.ticketPrice?.toLong() ?: 0L
            it.note = event?.ticketAsset ?: ""
            // A maxTickets of 4 gives a count limit of 4, while a missing or non-positive
            // maxTickets gives 999.
            it.count = if (countLimit > 0) countLimit else 999
        }

        val refundCount = response.massRefundTickets
        // A positive mass-refund count replaces the requested count: numTickets 2 with
        // massRefundTickets 5 sets step to 5 and subtitle to "5".
        if (refundCount > 0) {
            ticketCount = refundCount
        }
        confirmationBundle?.let {
            it.step = ticketCount
            // With a count of 0 or less the existing subtitle is kept.
            if (ticketCount > 0) {
                it.subtitle = ticketCount.toString()
            }
        }
    }

    override fun applyMessage(response: TransactionResponse) {
        // This position is the amount that buildTransactionRequest sends and that applyFee
        // formats.
        confirmationBundle?.let { it.position = response.resolveMassRefundAmount(intentBundle) }
    }
}
