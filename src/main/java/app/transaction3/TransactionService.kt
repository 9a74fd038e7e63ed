/*
 * Wraps the endpoints of TransactionApi as RxJava Singles for payments, transfers, deposits,
 * withdrawals, refunds, money requests, scheduled payments, statements and receipts. Every public
 * method takes the same path. It may first call setPin and setSignature on the inherited
 * ApiService. It then passes invokeApiCall a lambda that builds the service from apiClass and
 * calls one endpoint, maps the untyped result through a private mapper, and converts the result
 * with toSingle. Calls that take a pin pass `headers`, while the rest pass defaultHeaders() or no
 * headers at all. Most mappers only cast the result, a few unwrap one field, and two discard it.
 */
package app.transaction3

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import app.network.adapter.TransactionSignature
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.credit_cards.CardConfirm3DSecureRequest
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.scheduledpayment.ScheduledPaymentRawResponse
import com.melletix.data.model.scheduledpayment.ScheduledPaymentResponse
import com.melletix.data.model.transaction.SplitTransactionRequest
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transaction.TransactionsResponse
import com.melletix.data.model.transfer.EditTransactionResponse
import com.melletix.data.model.transfer.PrivacyModificationRequest
import com.melletix.data.model.transfer.Transaction
import com.melletix.data.model.transfer.TransactionDetailResponse
import io.reactivex.Single
import okhttp3.ResponseBody

/**
 * Shares all request plumbing with ApiService and supplies only apiClass, the endpoint calls and
 * the result mappers.
 */
class TransactionService(apiConfig: ApiConfig): ApiService(apiConfig) {
    companion object Factory {
        /**
         * This builds a service on `ApiConfig.create()`. Use the constructor to supply
         * another config.
         */
        fun create(): TransactionService {
            return TransactionService(
                ApiConfig.create()
            )
        }
    }

    /**
     * Pin and signature are set before invokeApiCall is reached, so both calls have run by the
     * time the lambda reads `headers`; a null signature is handed to setSignature as it is.
     */
    fun payRequest(
        request: TransactionRequest,
        pin: String,
        signature: TransactionSignature?
    ): Single<TransactionResponse> {
        setPin(pin)
        setSignature(signature)

        return invokeApiCall {
            createService(apiClass)
                .createPaymentRequest(headers, request)
        }
        .map(this::mapPayRequestResponse).toSingle()
    }

    /**
     * Takes no pin, sends defaultHeaders() with the request, and casts the reply in
     * mapCancelRequestResponse.
     */
    fun cancelRequest(
        request: TransactionRequest,
    ): Single<TransactionResponse> {

        return invokeApiCall {
            createService(apiClass)
                .cancelRequest(defaultHeaders(), request)
        }
        .map(this::mapCancelRequestResponse).toSingle()
    }

    /**
     * Only the pin is set here, with no setSignature call, before the request goes out with
     * `headers`.
     */
    fun deposit(request: TransactionRequest, pin: String): Single<TransactionResponse> {
        setPin(pin)

        return invokeApiCall {
            createService(apiClass)
                .deposit(headers, request)
        }
        .map(this::mapDepositResponse).toSingle()
    }

    /**
     * Follows the same order as payRequest: pin, then signature, then the call with `headers`.
     */
    fun withdraw(
        request: TransactionRequest,
        pin: String,
        signature: TransactionSignature?,
    ): Single<TransactionResponse> {
        setPin(pin)
        setSignature(signature)

        return invokeApiCall {
            createService(apiClass)
                .withdraw(headers, request)
        }
        .map(this::mapWithdrawResponse).toSingle()
    }

    /**
     * Only the id is sent to cancelPendingTransaction, with no headers argument, and the reply is
     * cast to TransactionResponse.
     */
    fun performPendingTransfer(id: String): Single<TransactionResponse> {
        return invokeApiCall {
            createService(apiClass)
                .cancelPendingTransaction(id)
        }
        .map(this::mapPerformPendingTransferResponse).toSingle()
    }

    /**
     * The reply is not passed on, because mapRemindResponse returns a new EmptyResponse whatever
     * the endpoint produced.
     */
    fun remind(id: String): Single<EmptyResponse> {
        return invokeApiCall {
            createService(apiClass)
                .remindPendingTransaction(defaultHeaders(), id)
        }
        .map(this::mapRemindResponse).toSingle()
    }

    /**
     * txId picks the transaction, and request carries the privacy change to apply to it.
     */
    fun changeVisibility(txId: String, request: PrivacyModificationRequest): Single<EditTransactionResponse> {
        return invokeApiCall {
            createService(apiClass)
                .updatePrivacy(defaultHeaders(), txId, request)
        }
        .map(this::mapEditTransactionResponse).toSingle()
    }

    /**
     * year, month and email go to getStatement unchanged and without headers; as with remind, the
     * reply is replaced by a new EmptyResponse.
     */
    fun statement(year: Int, month: Int, email: String): Single<EmptyResponse> {
        return invokeApiCall {
            createService(apiClass)
                .getStatement(year, month, email)
        }
        .map(this::mapStatementResponse).toSingle()
    }

    /**
     * Sets the pin and then sends txId together with the request body under `headers`.
     */
    fun refundTransaction(txId: String, request: TransactionRequest, pin: String): Single<TransactionResponse> {
        setPin(pin)

        return invokeApiCall {
            createService(apiClass)
                .refundTransfer(headers, txId, request)
        }
        .map(this::mapRefundResponse).toSingle()
    }

    /**
     * Hands back the raw ResponseBody so the caller can read the receipt content; this method
     * neither reads nor closes the body.
     */
    fun downloadWithdrawalReceipt(txId: String): Single<ResponseBody> {
        return invokeApiCall {
            createService(apiClass)
                .downloadReceipt(defaultHeaders(), txId)
        }
        .map(this::mapReceiptBody).toSingle()
    }

    /**
     * Sends only the id to cancelScheduledPayment, with no headers argument.
     */
    fun deleteScheduledPayment(id: String) : Single<ScheduledPaymentResponse> {
        return invokeApiCall {
            createService(apiClass)
                .cancelScheduledPayment(id)
        }
        .map(this::mapScheduledPaymentResponse).toSingle()
    }

    /**
     * Fetches one request by txId with defaultHeaders() and casts the reply straight to
     * Transaction.
     */
    fun getRequest(txId: String) : Single<Transaction> {
        return invokeApiCall {
            createService(apiClass)
                .getRequest(defaultHeaders(), txId)
        }
        .map(this::mapTransaction).toSingle()
    }

    /**
     * The endpoint answers with a ScheduledPaymentRawResponse, which mapScheduledPayments reduces
     * to its data list.
     */
    fun getScheduledPayments(): Single<List<ScheduledPaymentResponse>> {
        return invokeApiCall {
            createService(apiClass)
                .getScheduledPayments()
        }
        .map(this::mapScheduledPayments).toSingle()
    }

    /**
     * cursor and count come straight from pageInfo, and no paging loop runs here, so each call
     * yields a single page.
     */
    fun pendingTransactions(pageInfo: PageInfo): Single<TransactionsResponse> {
        return invokeApiCall {
            createService(apiClass)
                .getPendingTransactions(defaultHeaders(), pageInfo.cursor, pageInfo.count)
        }
        .map(this::mapPendingTransactionsResponse).toSingle()
    }

    /**
     * Unlike getRequest, the reply is a TransactionDetailResponse wrapper, and
     * mapTransactionDetail returns only its transaction.
     */
    fun getTransaction(txId: String): Single<Transaction> {

        return invokeApiCall {
            createService(apiClass)
                .getTransactionDetail(defaultHeaders(), txId)
        }
        .map(this::mapTransactionDetail).toSingle()
    }

    /**
     * Sets the pin, then sends the split request under `headers`.
     */
    fun performSplitTransaction(requestSplit: SplitTransactionRequest, pin: String): Single<TransactionResponse> {
        setPin(pin)

        return invokeApiCall {
            createService(apiClass)
                .splitRequest(headers, requestSplit)
        }
        .map(this::mapSplitTransactionResponse).toSingle()
    }

    /**
     * Uses the same pin, signature and `headers` sequence as payRequest and withdraw, but calls
     * the transfer endpoint.
     */
    fun performTransaction(
        request: TransactionRequest,
        pin: String,
        signature: TransactionSignature?
    ): Single<TransactionResponse> {
        setPin(pin)
        setSignature(signature)

        return invokeApiCall {
            createService(apiClass)
                .transfer(headers, request)
        }
        .map(this::mapTransactionResponse).toSingle()
    }

    /**
     * Needs no pin and sends defaultHeaders().
     */
    fun cancelTransfer(request: TransactionRequest): Single<TransactionResponse> {
        return invokeApiCall {
            createService(apiClass)
                .cancelTransfer(defaultHeaders(), request)
        }
        .map(this::mapCancelTransferResponse).toSingle()
    }

    /**
     * filter may be null and is forwarded unchanged next to the cursor and count taken from
     * pageInfo.
     */
    fun transactions(pageInfo: PageInfo, filter: String?): Single<TransactionsResponse> {
        return invokeApiCall {
            createService(apiClass)
                .transactions(defaultHeaders(), pageInfo.cursor, pageInfo.count, filter)
        }
        .map(this::mapTransactionsResponse).toSingle()
    }

    /**
     * Unlike the other pin-taking methods, nothing runs before invokeApiCall here, and setPin
     * comes first inside the lambda, so `headers` is read after the pin has been set.
     */
    fun createScheduledPayment(request: TransactionRequest, pin: String): Single<TransactionResponse> {

        return invokeApiCall {
            // The pin is only set once the call is actually made
            setPin(pin)

            createService(apiClass)
                .createRecurringPayment(headers, request)
        }
        .map(this::mapCreateScheduledPaymentResponse).toSingle()
    }

    /**
     * Sends the 3-D Secure confirmation with defaultHeaders() and no pin.
     */
    fun transaction3DSecure(request: CardConfirm3DSecureRequest): Single<TransactionResponse> {
        return invokeApiCall {
            createService(apiClass)
                .confirm3DSecure(defaultHeaders(), request)
        }
        .map(this::mapThreeDSecureResponse).toSingle()
    }

    /**
     * Every public method calls createService with this class inside its own lambda, so nothing in
     * this class keeps the created service between calls.
     */
    override val apiClass get() = TransactionApi::class.java

    /**
     * Each casting mapper throws ClassCastException when the result is of another type; thrown
     * inside map, this reaches the subscriber as an error and is not returned as a value.
     */
    private fun mapPayRequestResponse(response: Any): TransactionResponse {
        return response as TransactionResponse
    }

    private fun mapCancelRequestResponse(response: Any): TransactionResponse {
        return response as TransactionResponse
    }

    private fun mapDepositResponse(response: Any): TransactionResponse {
        return response as TransactionResponse
    }

    private fun mapTransactionResponse(response: Any): TransactionResponse {
        return response as TransactionResponse
    }

    private fun mapCancelTransferResponse(response: Any): TransactionResponse {
        return response as TransactionResponse
    }

    private fun mapWithdrawResponse(response: Any): TransactionResponse {
        return response as TransactionResponse
    }

    private fun mapPerformPendingTransferResponse(response: Any): TransactionResponse {
        return response as TransactionResponse
    }

    /**
     * The response parameter is ignored.
     */
    private fun mapRemindResponse(response: Any): EmptyResponse {
        return EmptyResponse()
    }

    private fun mapEditTransactionResponse(response: Any): EditTransactionResponse {
        return response as EditTransactionResponse
    }

    /**
     * The reply is ignored, as in mapRemindResponse.
     */
    private fun mapStatementResponse(response: Any): EmptyResponse {
        return EmptyResponse()
    }

    private fun mapRefundResponse(response: Any): TransactionResponse {
        return response as TransactionResponse
    }

    /**
     * Casts without reading, so the body stays open for the caller.
     */
    private fun mapReceiptBody(response: Any): ResponseBody {
        return response as ResponseBody
    }

    private fun mapScheduledPaymentResponse(response: Any): ScheduledPaymentResponse {
        return response as ScheduledPaymentResponse
    }

    private fun mapTransaction(response: Any): Transaction {
        return response as Transaction
    }

    /**
     * Casts to the raw wrapper and returns its data list.
     */
    private fun mapScheduledPayments(response: Any): List<ScheduledPaymentResponse> {
        return (response as ScheduledPaymentRawResponse).data
    }

    /**
     * Casts to the detail wrapper and returns only its transaction.
     */
    private fun mapTransactionDetail(response: Any): Transaction {
        return (response as TransactionDetailResponse).transaction
    }

    private fun mapPendingTransactionsResponse(response: Any): TransactionsResponse {
        return response as TransactionsResponse
    }

    private fun mapSplitTransactionResponse(response: Any): TransactionResponse {
        return response as TransactionResponse
    }

    private fun mapThreeDSecureResponse(response: Any): TransactionResponse {
        return response as TransactionResponse
    }

    private fun mapCreateScheduledPaymentResponse(response: Any): TransactionResponse {
        return response as TransactionResponse
    }

    private fun mapTransactionsResponse(response: Any): TransactionsResponse {
        return response as TransactionsResponse
    }
}
