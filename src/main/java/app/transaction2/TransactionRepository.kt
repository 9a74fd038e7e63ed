/*
 * Wraps a TransactionService and forwards each call to one of its methods, returning whatever the
 * service returns. Some calls first build a request object from plain arguments: a
 * PrivacyModificationRequest from a visibility string, or a CardConfirm3DSecureRequest from a
 * finish id. The repository holds no state beyond the service reference, so calls need no set
 * order. The companion Factory builds one from TransactionService.create().
 */
package app.transaction2

import com.melletix.data.model.credit_cards.CardConfirm3DSecureRequest
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.scheduledpayment.ScheduledPaymentResponse
import com.melletix.data.model.transaction.SplitTransactionRequest
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transfer.PrivacyModificationRequest
import app.network.adapter.TransactionSignature
import app.transaction3.TransactionService
import io.reactivex.Single

class TransactionRepository(
    private val transactionsApi: TransactionService
) {

    fun updateTransactionVisibility(txId: String, visibility: String) =
        transactionsApi.changeVisibility(txId, PrivacyModificationRequest(visibility))

    /**
     * Forwards the id to the service's deleteScheduledPayment call.
     */
    fun getScheduledPayment(id: String) =
        transactionsApi.deleteScheduledPayment(id)

    fun createTransaction(request: TransactionRequest, pin: String) =
        transactionsApi.deposit(request, pin)

    fun downloadTransactionReceipt(txId: String) =
        transactionsApi.downloadWithdrawalReceipt(txId)

    fun confirm3DSecure(finishId: String) =
        transactionsApi.transaction3DSecure(CardConfirm3DSecureRequest(finishId))

    /**
     * Asks pendingTransactions for the page given by PageInfo.emptyAllElements(), so callers pass
     * no paging of their own.
     */
    fun getAllTransactions() =
        transactionsApi.pendingTransactions(PageInfo.emptyAllElements())

    fun getTransaction(txId: String) =
        transactionsApi.getRequest(txId)

    fun getScheduledPayments(): Single<List<ScheduledPaymentResponse>> {
        return transactionsApi.getScheduledPayments()
    }

    fun getTransactionDetails(txId: String) = transactionsApi.getTransaction(txId)

    /**
     * transactionType defaults to null and is passed to the service unchanged.
     */
    fun getTransactionsByType(pageInfo: PageInfo, transactionType: String? = null) = transactionsApi.transactions(pageInfo, transactionType)

    /**
     * The signature may be null and is handed to payRequest as is, together with the request and
     * pin.
     */
    fun sendSignedTransaction(
        request: TransactionRequest,
        pin: String,
        signature: TransactionSignature?
    ) = transactionsApi.payRequest(request, pin, signature)

    /**
     * Forwards the id to the service's performPendingTransfer call.
     */
    fun cancelTransaction(id: String) = transactionsApi.performPendingTransfer(id)

    fun createPaymentRequest(request: TransactionRequest) =
        transactionsApi.cancelRequest(request)

    /**
     * Sends the request to the service's cancelTransfer call.
     */
    fun createTransactionDraft(request: TransactionRequest) =
        transactionsApi.cancelTransfer(request)

    fun updateTransaction(txId: String, request: TransactionRequest, pin: String) =
        transactionsApi.refundTransaction(txId, request, pin)

    /**
     * Forwards the id to the service's remind call.
     */
    fun deleteTransaction(id: String) = transactionsApi.remind(id)

    fun splitTransaction(requestSplit: SplitTransactionRequest, pin: String) =
        transactionsApi.performSplitTransaction(requestSplit, pin)

    /**
     * Sends the request and pin to createScheduledPayment on the service.
     */
    fun createTransfer(request: TransactionRequest, pin: String) =
        transactionsApi.createScheduledPayment(request, pin)

    fun confirmSignedTransaction(
        request: TransactionRequest,
        pin: String,
        signature: TransactionSignature?
    ) =
        transactionsApi.performTransaction(request, pin, signature)

    fun sendMonthlyStatement(year: Int, month: Int, email: String) =
        transactionsApi.statement(year, month, email)

    fun submitSignedTransaction(
        request: TransactionRequest,
        pin: String,
        signature: TransactionSignature?
    ) = transactionsApi.withdraw(request, pin, signature)

    companion object Factory {
        fun create() = TransactionRepository(TransactionService.create())
    }
}
