/*
 * Drives the confirmation screen for a plain payment, reusing the base request unchanged and only
 * mapping recipient details and the amount out of the TransactionResponse. updateTransactionStatus
 * stores the resolved amount in position, and updateTransactionDetails formats that value into
 * currency. The formatted amount is therefore current only once the status hook has run.
 * refreshView then shows these fields and the payment method list.
 */
package app.expense

import app.payment.cardflow.EditCardAction
import app.payment.cardflow.TxModeTwo
import app.split.mapper.formatTxAmount
import app.split.mapper.resolveTxAmount
import app.split.mapper.toOtherUserInfo
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.BankTransferMethod

class PaymentPresenter(ui: PaymentPresenter.View) : TxConfirmationPresenter<PaymentPresenter.View>(ui) {
    /**
     * Nothing in this class sets it to true, so isDepositAllowed reports false here.
     */
    private var isTicketPurchase = false

    override fun onViewReady() {
        super.onViewReady()
        ui.setCtaState(EditCardAction)
        ui.setConfirmButton(TxModeTwo)
    }

    override fun refreshView() {
        ui.setDescription(confirmationBundle?.description)
        ui.setContact(confirmationBundle?.contact)
        ui.setContactName(confirmationBundle?.currency)
        ui.showPaymentMethods()
    }

    override fun onTransactionCompleted(response: TransactionResponse) {
    }

    override fun onTransactionError(it: Throwable) {
    }

    override fun isDepositAllowed(): Boolean = isTicketPurchase

    override fun openPaymentMethods() {
        navigateToAddPaymentMethod(isPurchase = true, presetAmount = transactionAmount)
    }

    /**
     * A deposit token becomes a GOOGLE_PAY method; otherwise a card id other than -1 goes to the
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
        return request as TransactionRequest
    }

    override fun fillContactFields(response: TransactionResponse) {
        val details = response.toOtherUserInfo(intentBundle)

        // With a null bundle each assignment is skipped rather than failing.
        with(confirmationBundle) {
            this?.contact = details.destinationContact
            this?.query = details.dstThumbnailUrl
            this?.title = details.dstBadge
            this?.description = details.dstName
            this?.label = details.phoneContactName
        }
    }

    override fun updateAmounts(response: TransactionResponse) {
    }

    override fun updateTransactionDetails(response: TransactionResponse) {
        // position defaults to 0 before updateTransactionStatus has set it.
        confirmationBundle?.currency = response.formatTxAmount(
            intentBundle,
            confirmationBundle?.position ?: 0L
        )
    }

    override fun updateTransactionStatus(response: TransactionResponse) {
        confirmationBundle?.position = response.resolveTxAmount(intentBundle)
    }

    interface View : DepositView {
    }

    companion object {
        fun create(ui: View) = PaymentPresenter(ui)
    }
}
