/*
 * Drives the confirmation screen for buying tickets to a V2 event. It turns the eventTransactionV2
 * order, a map of ticket to quantity, into a text summary for the View and into an
 * EventTransactionRequestV2. updateTransactionStatus stores the resolved total in position, which
 * updateTransactionDetails formats into currency for refreshView to show. When a response arrives,
 * onTransactionResponse passes its event to the View with a success case chosen by whether the
 * event allows inviting.
 */
package app.expense

import app.payment.cardflow.AddCardAction
import app.payment.cardflow.DisableSubmitState
import app.payment.cardflow.EnableInputState
import app.payment.cardflow.TxStatusTwo
import app.split.mapper.formatTicketAmount
import app.split.mapper.resolveMassRefundAmount
import app.split.mapper.toEventInfo
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.BankTransferMethod
import com.melletix.presentation.events_v2.add_edit.success.EventSuccessUseCase
import com.melletix.utils.CurrencyFormatter

class TicketPurchasePresenter(ui: View) : TxConfirmationPresenter<TicketPurchasePresenter.View>(ui) {
    /**
     * Builds one summary line: for example, "VIP", "20.00" and 2 give "VIP: 20.00 (x2);".
     */
    private fun formatTicketLine(ticketName: String, priceFormatted: String, quantity: Int): String {
        return "$ticketName: $priceFormatted (x$quantity);"
    }

    private fun showTicketSummary() {
        // Each ordered ticket's minor-unit price is formatted in that ticket's own asset; with no
        // V2 order the View gets an empty list.
        ui.showTickets(
            intentBundle.eventTransactionV2?.ticketsToOrder?.map { (ticket, quantity) ->
                formatTicketLine(
                    ticket.name,
                    CurrencyFormatter.formatCurrencyMinor(ticket.priceAmount, ticket.priceAsset),
                    quantity
                )
            } ?: emptyList()
        )
    }

    override fun onViewReady() {
        super.onViewReady()
        ui.setCtaState(AddCardAction)
        ui.setConfirmButton(DisableSubmitState)
    }

    override fun refreshView() {
        ui.setButtonState(TxStatusTwo)
        ui.setDescription(intentBundle.eventTransactionV2?.eventName)
        ui.setContactName(confirmationBundle?.currency)
        ui.setLinkVisible(false)
        ui.setPinVisible(false)
        ui.setRefreshVisible(false)
        // The submit state follows hasCardLimit for the current bundle.
        ui.setSubmitState(hasCardLimit(confirmationBundle))
        showTicketSummary()

        // Whenever a V2 order is present the confirm button stays in DisableSubmitState.
        // EnableInputState with the amount is reached only without a V2 order and with a nonzero
        // position.
        if (intentBundle.eventTransactionV2 != null || confirmationBundle?.position == 0L) {
            ui.setConfirmButton(DisableSubmitState)
        } else {
            ui.setConfirmButton(EnableInputState, formattedAmount = confirmationBundle?.currency)
        }
    }

    override fun onTransactionCompleted(response: TransactionResponse) {
    }

    override fun onTransactionError(it: Throwable) {
    }

    override fun openPaymentMethods() {
        navigateToAddPaymentMethod(isPurchase = true, presetAmount = transactionAmount)
    }

    /**
     * A deposit token becomes a GOOGLE_PAY method; otherwise a card id other than -1 defers to the
     * base class, and with neither set the result is null.
     */
    override fun resolveBankTransferMethod(real: Boolean): BankTransferMethod? {
        return when {
            depositToken != null -> BankTransferMethod(BankTransferMethod.Type.GOOGLE_PAY.name, token = depositToken)
            cardId != -1L -> super.resolveBankTransferMethod(real)
            else -> null
        }
    }

    override fun buildTransactionRequest(comment: String, real: Boolean, isPublic: Boolean?): TransactionRequest {
        val request = super.buildTransactionRequest(comment, real, isPublic)

        // Each map entry becomes a TicketPurchase of ticket id and quantity. A missing order
        // yields an empty list, and a missing event id yields an empty string.
        val ticketsToOrder = intentBundle.eventTransactionV2?.ticketsToOrder?.map {
            TicketPurchase(it.key.id, it.value)
        } ?: emptyList()

        return EventTransactionRequestV2(
            request as TransactionRequest,
            intentBundle.eventTransactionV2?.eventId ?: "",
            ticketsToOrder
        )
    }

    override fun fillContactFields(response: TransactionResponse) {
        val details = response.toEventInfo(intentBundle, transactionType)

        with(confirmationBundle) {
            this?.contact = details.destinationContact
            this?.query = details.dstThumbnailUrl
            this?.title = details.dstBadge
            this?.description = details.dstName
            this?.label = details.phoneContactName
        }
    }

    override fun onTransactionResponse(transactionResponse: TransactionResponse) {
        val event = transactionResponse.event

        // With no event in the response, no success screen is shown.
        if (event != null) {
            val eSuccessUseCase = if (event.canInvite) EventSuccessUseCase.TICKETS_BOUGHT_CAN_INVITE
            else EventSuccessUseCase.TICKETS_BOUGHT_CANNOT_INVITE
            ui.showPurchaseSuccess(event, eSuccessUseCase)
        }
    }

    override fun updateAmounts(response: TransactionResponse) {
    }

    override fun updateTransactionDetails(response: TransactionResponse) {
        // position falls back to 0 until updateTransactionStatus has stored the total.
        confirmationBundle?.currency = response.formatTicketAmount(
            intentBundle,
            confirmationBundle?.position ?: 0L,
            transactionType
        )
    }

    override fun updateTransactionStatus(response: TransactionResponse) {
        confirmationBundle?.position = response.resolveMassRefundAmount(intentBundle)
    }

    interface View : DepositView {
        fun showTickets(tickets: List<String>)
        fun showPurchaseSuccess(event: Event, useCase: EventSuccessUseCase)
    }

    companion object {
        fun create(ui: View) = TicketPurchasePresenter(ui)
    }
}
