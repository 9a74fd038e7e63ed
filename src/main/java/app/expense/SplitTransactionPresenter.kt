/*
 * Drives the confirmation screen for a split request. It copies the other user's details and the
 * resolved amount from the server response into the shared confirmationBundle, formats that amount
 * and pushes the contact, description and formatted amount to the view. It builds a
 * SplitTransactionRequest with a single destination for the full intent amount. Once the request
 * completes it reports the result to the tracker.
 */
package app.expense

import app.payment.cardflow.ErrorState
import app.payment.cardflow.LoadingState
import app.payment.cardflow.ValidateCardAction
import app.split.mapper.formatTxAmount
import app.split.mapper.resolveTxAmount
import app.split.mapper.toOtherUserInfo
import com.melletix.data.model.transaction.BaseTransactionRequest
import com.melletix.data.model.transaction.DestinationsTransactionRequest
import com.melletix.data.model.transaction.SplitTransactionRequest
import com.melletix.data.model.transaction.TransactionResponse

/**
 * The request's privacy value: "PUBLIC" or "PRIVATE"; null when no visibility was chosen.
 */
fun Boolean?.toVisibilityString(): String? = this?.let { if (it) "PUBLIC" else "PRIVATE" }

class SplitTransactionPresenter(
    ui: SplitTransactionView
) : TxConfirmationPresenter<SplitTransactionPresenter.SplitTransactionView>(ui) {

    interface SplitTransactionView : DepositView

    companion object {
        fun create(ui: SplitTransactionView): SplitTransactionPresenter = SplitTransactionPresenter(ui)
    }

    override fun showTransactionDetails(transactionResponse: TransactionResponse) {
        // When the response has no other user, the verse flag is reported as false rather than
        // null.
        val otherUserHasVerse = transactionResponse.otherUser?.hasVerse ?: false
        val contact = confirmationBundle?.contact
        val currencyCode = transactionResponse.requestAsset
        val amount = transactionResponse.splitAmount
        val comment = transactionResponse.message
        val isPrivate = transactionResponse.privacy

        tracker.trackRequestCompleted(
            hasVerse = otherUserHasVerse,
            currency = currencyCode,
            amount = amount,
            message = comment,
            privacy = isPrivate,
            destinationContact = contact
        )
    }

    /**
     * Privacy follows isPublic: true gives "PUBLIC", false gives "PRIVATE", and null leaves it
     * null. The exchange promise comes from the last stored response and is null when no response
     * exists.
     */
    override fun buildTransactionRequest(comment: String, real: Boolean, isPublic: Boolean?): BaseTransactionRequest {
        val method = resolveBankTransferMethod(real)
        return SplitTransactionRequest.Builder()
            .destinations(buildDestinations())
            .asset(intentBundle.currencyCode)
            .real(real)
            .publicVisibility(isPublic)
            .id(intentBundle.transactionId)
            .exchangePromise(transactionResponse?.exchangePromise)
            .message(comment)
            .bankTransferMethod(method)
            .privacy(isPublic.toVisibilityString())
            .authKeyId(userPrefs.getAuthKeyId())
            .build()
    }

    override fun applyResponseFields(transactionResponse: TransactionResponse) {
        // The bundle's query field receives the destination's thumbnail URL, and title,
        // description and label receive the badge, name and phone contact name.
        val otherUserInfo = transactionResponse.toOtherUserInfo(intentBundle)
        val contact = otherUserInfo.destinationContact
        val thumbnail = otherUserInfo.dstThumbnailUrl
        val title = otherUserInfo.dstBadge
        val description = otherUserInfo.dstName
        val label = otherUserInfo.phoneContactName

        confirmationBundle?.run {
            this.contact = contact
            this.query = thumbnail
            this.title = title
            this.description = description
            this.label = label
        }
    }

    override fun applyFee(transactionResponse: TransactionResponse) {
        confirmationBundle?.position = transactionResponse.resolveTxAmount(intentBundle)
    }

    /**
     * Formats whatever position currently holds, so it reflects applyFee only if that ran first.
     * With a null bundle or position it formats 0.
     */
    override fun updateAmount(transactionResponse: TransactionResponse) {
        confirmationBundle?.currency = transactionResponse.formatTxAmount(
            intentBundle = intentBundle,
            amount = confirmationBundle?.position ?: 0L
        )
    }

    override fun refreshView() {
        // Pushes the fields that applyResponseFields and updateAmount stored, and the formatted
        // amount goes to setContactName.
        ui.setDescription(confirmationBundle?.description)
        ui.setContact(confirmationBundle?.contact)
        ui.setContactName(confirmationBundle?.currency)
    }

    override fun onRefresh(transactionResponse: TransactionResponse) {
        prefillComment()
    }

    override fun onFailure(throwable: Throwable) {
        // No-op.
    }

    override fun onViewReady() {
        super.onViewReady()
        ui.setCtaState(ValidateCardAction)
        ui.setConfirmButton(LoadingState)
    }

    override fun onPaymentReady() {
        // When payment becomes ready, the confirm button moves to ErrorState with the formatted
        // amount and payment methods are shown.
        ui.setConfirmButton(ErrorState, formattedAmount = confirmationBundle?.currency)
        ui.showPaymentMethods()
    }

    /**
     * Always one destination, carrying the whole intent amount, so the split is not divided among
     * several recipients here.
     */
    private fun buildDestinations(): List<DestinationsTransactionRequest> =
        listOf(
            DestinationsTransactionRequest.Builder()
                .amount(intentBundle.amount)
                .destination(intentBundle.destination)
                .build()
        )
}
