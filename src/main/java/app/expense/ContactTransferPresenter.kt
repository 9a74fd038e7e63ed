/*
 * Drives the confirmation screen for sending money to a contact, filling the shared
 * confirmationBundle from a TransactionResponse and pushing it to the View. Each response hook
 * writes its own bundle fields. updateTransactionStatus stores the resolved amount in position,
 * and updateTransactionDetails formats that value into currency, so the status hook must run first
 * for the shown amount to match the response. refreshView reads those fields back into the UI, and
 * resolveBankTransferMethod picks the funding source.
 */
package app.expense

import app.payment.cardflow.EmptyState
import app.payment.cardflow.ShowLoadingState
import app.payment.cardflow.SubmitPaymentAction
import app.preferences.AppPreferences
import app.rx.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.split.mapper.bindConfirmation
import app.split.mapper.formatTxAmount
import app.split.mapper.resolveTxAmount
import app.split.mapper.toOtherUserInfo
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.BankTransferMethod

class ContactTransferPresenter(
    ui: View,
    private var appPrefs: AppPreferences
) : TxConfirmationPresenter<ContactTransferPresenter.View>(ui) {

    /**
     * Starts with the submit action and a loading confirm button; refreshView later swaps the
     * button to EmptyState with the formatted amount.
     */
    override fun onViewReady() {
        super.onViewReady()
        ui.setCtaState(SubmitPaymentAction)
        ui.setConfirmButton(ShowLoadingState)
    }

    override fun refreshView() {
        // The option is only offered for a contact that is not in the address book yet
        ui.setOptionEnabled(
            confirmationBundle?.contact != null
                    && !(confirmationBundle?.contact!!.isInAddressBook)
        )

        ui.setDescription(confirmationBundle?.description)
        ui.setContact(confirmationBundle?.contact)
        ui.setContactName(confirmationBundle?.currency)
        // bindConfirmation is called on the bundle itself, so it runs only when a bundle exists.
        confirmationBundle?.let { it -> it.bindConfirmation(ui) }

        ui.setConfirmButton(
            EmptyState,
            formattedAmount = confirmationBundle?.currency
        )
    }

    override fun onTransactionCompleted(response: TransactionResponse) {
        ui.onTransferCompleted()
    }

    override fun onTransactionError(it: Throwable) {
    }

    override fun openPaymentMethods() {
        navigateToAddPaymentMethod(isPurchase = true, presetAmount = transactionAmount)
    }

    /**
     * A deposit token takes priority and becomes a GOOGLE_PAY method. Otherwise a card id other
     * than -1 defers to the base resolution, and with neither set no method is returned.
     */
    override fun resolveBankTransferMethod(real: Boolean): BankTransferMethod? {
        return when {
            depositToken != null -> BankTransferMethod(BankTransferMethod.Type.GOOGLE_PAY.name, token = depositToken)
            cardId != -1L -> super.resolveBankTransferMethod(real)
            else -> null
        }
    }

    /**
     * Copies the mapped recipient details into the bundle; when the bundle is null every
     * assignment is skipped.
     */
    override fun fillContactFields(response: TransactionResponse) {
        val details = response.toOtherUserInfo(intentBundle)

        with(confirmationBundle) {
            this?.contact = details.destinationContact
            this?.query = details.dstThumbnailUrl
            this?.title = details.dstBadge
            this?.description = details.dstName
            this?.label = details.phoneContactName
        }
    }

    override fun updateTransactionDetails(response: TransactionResponse) {
        // Uses a position of 0 when updateTransactionStatus has not stored one yet.
        confirmationBundle?.currency = response.formatTxAmount(intentBundle, confirmationBundle?.position ?: 0L)
    }

    override fun updateAmounts(response: TransactionResponse) {
        confirmationBundle?.endAt = response.txAmount.toLong()
        confirmationBundle?.startAt = response.srcAmount.toLong()
        confirmationBundle?.token = response.srcAsset
        confirmationBundle?.provider = response.txAsset
        confirmationBundle?.amount = response.exchangeRateTxToDst
    }

    override fun updateTransactionStatus(response: TransactionResponse) {
        confirmationBundle?.position = response.resolveTxAmount(intentBundle)
    }

    /**
     * Cancels the pending transaction from the screen's menu; the screen closes with the
     * "request canceled" message.
     */
    fun cancelTransaction(comment: String) {
        this.comment = comment
        // Loads the response on the io scheduler and handles the result or error on the main
        // thread. The subscription is added to disposables alongside the presenter's other
        // subscriptions.
        dataStores.transactionsDataStore.getTransactionResponse(intentBundle.transactionId.orEmpty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ui.showTicketCount() }, { handleError(it) })
            .addTo(disposables)
    }

    interface View : DepositView {
        fun onTransferCompleted()
    }

    companion object {
        /**
         * appsPrefs defaults to the shared AppPreferences instance.
         */
        fun create(
            ui: View,
            appsPrefs: AppPreferences = AppPreferences.getInstance()
        ) = ContactTransferPresenter(ui, appsPrefs)
    }
}
