/*
 * Drives the confirmation screen for buying event tickets, built on TxConfirmationPresenter. The
 * apply* overrides copy contact details, ticket data and amounts from a TransactionResponse into
 * confirmationBundle. refreshView reads that bundle back to set the description, ticket count and
 * button states. buildTransactionRequest wraps the base request with the event id and ticket
 * count. A transaction response replaces the screen with a success page whose title is built from
 * the bundle.
 */
package app.expense

import app.payment.cardflow.DisableSubmitState
import app.payment.cardflow.EnableInputState
import app.payment.cardflow.SubmitPaymentAction
import app.payment.cardflow.TxStatusTwo
import app.split.mapper.toEventInfo
import app.split.mapper.formatTicketAmount
import app.split.mapper.resolveMassRefundAmount
import com.melletix.R
import com.melletix.data.model.event.EventTransactionRequest
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.BankTransferMethod
import app.invite.item.EventTransaction
import success.SuccessOperationConfig
import text.ResourceText

class EventTransactionPresenter(
    ui: EventTransactionPresenter.EventTransactionView
) : TxConfirmationPresenter<EventTransactionPresenter.EventTransactionView>(ui) {

    /**
     * Adds a success-page display on top of DepositView. It is called only from
     * onTransactionResponse.
     */
    interface EventTransactionView : DepositView {
        fun showSuccessPage(successPageConfig: SuccessOperationConfig)
    }

    override fun onError(error: Throwable) {
    }

    /**
     * Leaves the confirm button disabled at start. Only refreshView can move it to
     * EnableInputState.
     */
    override fun onViewReady() {
        super.onViewReady()
        ui.setCtaState(SubmitPaymentAction)

        ui.setConfirmButton(DisableSubmitState)
    }

    /**
     * The title takes the bundle's currency and provider text as format arguments. Each one
     * becomes an empty string when the bundle or the field is null.
     */
    private fun buildSuccessPage(): SuccessOperationConfig {
        val icon = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_br)
        val title = ResourceText(
            R.string.p2p_success_page_title,
            arrayOf<Any>(
                confirmationBundle?.currency ?: "",
                confirmationBundle?.provider ?: ""
            )
        )
        val subtitle = ResourceText(R.string.p2p_success_page_next_button)
        return SuccessOperationConfig(
            title,
            primaryAction = subtitle,
            image = icon,
            screenName = "success_page_event_join",
            primaryActionEventName = "success_page_click_continue"
        )
    }

    override fun onTransactionResponse(response: TransactionResponse) {
        ui.showSuccessPage(buildSuccessPage())
    }

    override fun refreshView() {
        ui.setButtonState(TxStatusTwo)
        ui.setDescription(intentBundle.eventTransaction?.name)
        ui.setLinkVisible(false)
        ui.setPinVisible(true)
        ui.setRefreshVisible(true)
        ui.showTicketCount(intentBundle.numTickets)
        // The submit state follows whatever hasCardLimit reports for the current bundle.
        ui.setSubmitState(hasCardLimit(confirmationBundle))
        // Both conditions must hold to keep the button disabled: an event transaction exists and
        // position is exactly 0. A null bundle gives a null position, so the code falls through
        // and enables the button.
        if (intentBundle.eventTransaction != null) {
            if (confirmationBundle?.position == 0L) {

                ui.setConfirmButton(DisableSubmitState)
                return
            }
        }

        // The formatted amount shown on the button is the currency field, which applyEventSummary
        // fills with the formatted ticket amount.
        ui.setConfirmButton(EnableInputState, formattedAmount = confirmationBundle?.currency)
    }

    override fun onResponseReceived(response: TransactionResponse) {
        //NoOp
    }

    override fun resolveBankTransferMethod(real: Boolean): BankTransferMethod? {
        // The property is copied to a local so the null check also covers its later use. A deposit
        // token takes priority over any saved card.
        val depositToken = depositToken
        if (depositToken != null) {
            return BankTransferMethod(
                BankTransferMethod.Type.GOOGLE_PAY.name,
                token = depositToken
            )
        }
        // With no token, the base method is used only when cardId is not -1. Otherwise no transfer
        // method is returned.
        return if (cardId != -1L)
            super.resolveBankTransferMethod(real)
        else null
    }

    override fun openPaymentMethods() {
        navigateToAddPaymentMethod(
            true,
            transactionAmount
        )
    }

    /**
     * Maps the response through toEventInfo and copies five of its fields into the bundle. A null
     * bundle skips every assignment.
     */
    override fun applyContactInfo(response: TransactionResponse) {
        val eventNames = response.toEventInfo(
            intentBundle,
            transactionType
        )
        confirmationBundle?.contact = eventNames.destinationContact
        confirmationBundle?.query = eventNames.dstThumbnailUrl
        confirmationBundle?.title = eventNames.dstBadge
        confirmationBundle?.description = eventNames.dstName
        confirmationBundle?.label = eventNames.phoneContactName
    }

    override fun applyEventSummary(response: TransactionResponse) {
        // Takes position from the bundle, or 0 when that is null, so the summary follows the last
        // value stored by applyRequestInfo.
        confirmationBundle?.currency = response.formatTicketAmount(
            intentBundle,
            confirmationBundle?.position ?: 0L,
            transactionType
        )
    }

    override fun applyEventTicket(response: TransactionResponse) {
        val ticketCount = intentBundle.numTickets
        val eventInfo = response.event
        val ticketPrice = eventInfo?.ticketPrice ?: 0L
        // The ticket price is stored in the bundle's timestamp field, and a missing event gives 0.
        confirmationBundle?.timestamp = ticketPrice.toLong()
        confirmationBundle?.note = eventInfo?.ticketAsset ?: ""
        // A positive maxTickets is used as given, for example 4 gives 4. A missing, zero or
        // negative value gives 999.
        val maxTickets = if (intentBundle?.eventTransaction?.maxTickets?.let { it > 0 } == true)
            intentBundle?.eventTransaction?.maxTickets ?: 0 else 999
        confirmationBundle?.count = maxTickets
        confirmationBundle?.step = ticketCount
        // With zero or fewer tickets the subtitle keeps its earlier value.
        if (ticketCount > 0) {
            confirmationBundle?.subtitle = ticketCount.toString()
        }
    }

    override fun applyRequestInfo(response: TransactionResponse) {
        // This position value is the one refreshView compares with 0 to decide whether to disable
        // the confirm button.
        confirmationBundle?.position = response.resolveMassRefundAmount(intentBundle)
    }

    override fun buildTransactionRequest(
        comment: String, real: Boolean, isPublic: Boolean?
    ): TransactionRequest {
        // The base request is cast, then wrapped together with the event id and ticket count. The
        // id is empty when there is no event transaction.
        val basicRequest: TransactionRequest =
            super.buildTransactionRequest(comment, real, isPublic) as TransactionRequest
        val eventTransaction: EventTransaction? =
            intentBundle?.eventTransaction
        val eventId = eventTransaction?.id ?: ""
        val numTickets = intentBundle.numTickets
        return EventTransactionRequest(
            basicRequest, eventId, numTickets
        )
    }

    companion object {
        fun create(ui: EventTransactionView): EventTransactionPresenter =
            EventTransactionPresenter(ui)
    }
}
