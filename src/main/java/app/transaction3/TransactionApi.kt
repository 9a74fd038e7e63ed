/*
 * Declares the Retrofit HTTP endpoints for money movement and transaction history: transfers,
 * deposits, withdrawals, payment and split requests, recurring payments, refunds, pending items,
 * receipts and statements. Every call returns a Maybe of a Retrofit Response, so callers can read
 * the status code and error body as well as the parsed model. Most methods take a per-call header
 * map that is sent as-is. Several POST endpoints share TransactionRequest in and
 * TransactionResponse out, so the URL path alone selects the operation. The two list endpoints
 * page with an opaque cursor plus a count.
 */
package app.transaction3

import com.melletix.data.model.credit_cards.CardConfirm3DSecureRequest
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
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import okhttp3.ResponseBody

/**
 * Retrofit resolves each relative path against the client's base URL, and every path here sits
 * under v17.
 */
interface TransactionApi {

    /**
     * Posting here creates an entry in the same collection that getScheduledPayments lists and
     * cancelScheduledPayment deletes by id.
     */
    @POST("v17/recurring_payments")
    fun createRecurringPayment(@retrofit2.http.HeaderMap headers: Map<String, String>,
                              @Body request: TransactionRequest): Maybe<Response<TransactionResponse>>


    /**
     * Takes a CardConfirm3DSecureRequest but answers with the same TransactionResponse as the
     * other money-moving posts.
     */
    @POST("v17/finish_tx")
    fun confirm3DSecure(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body request: CardConfirm3DSecureRequest): Maybe<Response<TransactionResponse>>

    @POST("v17/transactions/{tx_id}/privacy")
    fun updatePrivacy(@retrofit2.http.HeaderMap headers: Map<String, String>, @Path("tx_id") id: String?, @Body request: PrivacyModificationRequest): Maybe<Response<EditTransactionResponse>>

    /**
     * No header map is accepted here or in cancelScheduledPayment, so these calls carry only the
     * headers the client adds on its own.
     */
    @GET("v17/recurring_payments")
    fun getScheduledPayments(): Maybe<Response<ScheduledPaymentRawResponse>>

    @DELETE("v17/recurring_payments/{id}")
    fun cancelScheduledPayment(@Path("id") id: String): Maybe<Response<ScheduledPaymentResponse>>

    @GET("v17/transactions/{tx_id}")
    fun getTransactionDetail(@retrofit2.http.HeaderMap headers: Map<String, String>, @Path("tx_id") id: String): Maybe<Response<TransactionDetailResponse>>

    /**
     * The body comes back as raw ResponseBody, so callers judge the outcome from the status code.
     */
    @POST("v17/transactions/pending/{tx_id}/remind")
    fun remindPendingTransaction(@retrofit2.http.HeaderMap headers: Map<String, String>, @Path("tx_id") id: String): Maybe<Response<ResponseBody>>

    /**
     * A null cursor or transactionType omits that query parameter, while count is always sent.
     * eTag defaults to null, which omits If-None-Match; when one is given, an unchanged list can
     * come back as 304, a non-2xx Response with a null body().
     */
    @GET("v17/transactions")
    fun transactions(@retrofit2.http.HeaderMap headers: Map<String, String>,
                     @Query("cursor") cursor: String?,
                     @Query("count") count: Int,
                     @Query("transaction_type") transactionType: String?,
                     @Header("If-None-Match") eTag: String? = null
    ): Maybe<Response<TransactionsResponse>>


    /**
     * This endpoint returns the Transaction model directly rather than a wrapper response.
     */
    @GET("v17/request/{tx_id}")
    fun getRequest(@retrofit2.http.HeaderMap headers: Map<String, String>, @Path("tx_id") id: String): Maybe<Response<Transaction>>

    /**
     * Unlike remindPendingTransaction on the same pending path, this call takes no header map.
     */
    @POST("v17/transactions/pending/{tx_id}/cancel")
    fun cancelPendingTransaction(@Path("tx_id") id: String): Maybe<Response<TransactionResponse>>

    @POST("v17/requestpay")
    fun createPaymentRequest(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body request: TransactionRequest): Maybe<Response<TransactionResponse>>

    /**
     * Pages with the same cursor and count rules as transactions, but without a type filter or
     * ETag.
     */
    @GET("v17/transactions/pending")
    fun getPendingTransactions(@retrofit2.http.HeaderMap headers: Map<String, String>, @Query("cursor") cursor: String?, @Query("count") count: Int): Maybe<Response<TransactionsResponse>>

    /**
     * transfer, withdraw, deposit, cancelRequest, cancelTransfer and createPaymentRequest all post
     * TransactionRequest; only the path differs.
     */
    @POST("v17/transfer")
    fun transfer(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body request: TransactionRequest): Maybe<Response<TransactionResponse>>
    @POST("v17/withdrawal")
    fun withdraw(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body request: TransactionRequest): Maybe<Response<TransactionResponse>>

    @POST("v17/requestcancel")
    fun cancelRequest(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body request: TransactionRequest): Maybe<Response<TransactionResponse>>

    @POST("v17/request")
    fun splitRequest(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body requestSplit: SplitTransactionRequest): Maybe<Response<TransactionResponse>>

    /**
     * All three query values are required and non-null; the statement arrives as a raw body rather
     * than a parsed model.
     */
    @GET("v17/transactions/statement")
    fun getStatement(@Query("year") year: Int,
                     @Query("month") month: Int,
                     @Query("email") email: String): Maybe<Response<ResponseBody>>

    @POST("v17/deposit")
    fun deposit(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body request: TransactionRequest): Maybe<Response<TransactionResponse>>

    @POST("v17/transfercancel")
    fun cancelTransfer(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body request: TransactionRequest): Maybe<Response<TransactionResponse>>

    @GET("v17/transactions/{tx_id}/receipt/download")
    @Streaming
    fun downloadReceipt(@retrofit2.http.HeaderMap headers: Map<String, String>, @Path("tx_id") id: String): Maybe<Response<ResponseBody>>

    /**
     * The transaction id goes in the path, alongside a full TransactionRequest body.
     */
    @POST("v17/transfer/{tx_id}/refund")
    fun refundTransfer(@retrofit2.http.HeaderMap headers: Map<String, String>, @Path("tx_id") id: String, @Body request: TransactionRequest): Maybe<Response<TransactionResponse>>

}
