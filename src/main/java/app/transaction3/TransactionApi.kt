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
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2
import retrofit2.http.Streaming as w_2
import okhttp3.ResponseBody

/**
 * Most calls take a headers map sent with that one request; getScheduledPayments,
 * cancelScheduledPayment, cancelPendingTransaction and getStatement take none.
 */
interface TransactionApi {

    /**
     * Recurring, transfer, withdrawal, deposit, payment-request and cancel calls all post the same
     * TransactionRequest body and share one response type.
     */
    @o_2("v17/recurring_payments")
    fun createRecurringPayment(@retrofit2.http.HeaderMap headers: Map<String, String>,
                              @a_2 request: TransactionRequest): j_2<a0_2<TransactionResponse>>


    @o_2("v17/finish_tx")
    fun confirm3DSecure(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 request: CardConfirm3DSecureRequest): j_2<a0_2<TransactionResponse>>

    @o_2("v17/transactions/{tx_id}/privacy")
    fun updatePrivacy(@retrofit2.http.HeaderMap headers: Map<String, String>, @s_2("tx_id") id: String?, @a_2 request: PrivacyModificationRequest): j_2<a0_2<EditTransactionResponse>>

    @f_2("v17/recurring_payments")
    fun getScheduledPayments(): j_2<a0_2<ScheduledPaymentRawResponse>>

    @b_2("v17/recurring_payments/{id}")
    fun cancelScheduledPayment(@s_2("id") id: String): j_2<a0_2<ScheduledPaymentResponse>>

    @f_2("v17/transactions/{tx_id}")
    fun getTransactionDetail(@retrofit2.http.HeaderMap headers: Map<String, String>, @s_2("tx_id") id: String): j_2<a0_2<TransactionDetailResponse>>

    @o_2("v17/transactions/pending/{tx_id}/remind")
    fun remindPendingTransaction(@retrofit2.http.HeaderMap headers: Map<String, String>, @s_2("tx_id") id: String): j_2<a0_2<ResponseBody>>

    /**
     * Passing the ETag from an earlier response lets the server answer 304 Not Modified under HTTP
     * conditional requests; null, the default, supplies no tag. Pages are picked by cursor and
     * count.
     */
    @f_2("v17/transactions")
    fun transactions(@retrofit2.http.HeaderMap headers: Map<String, String>,
                     @t_2("cursor") cursor: String?,
                     @t_2("count") count: Int,
                     @t_2("transaction_type") transactionType: String?,
                     @i_2("If-None-Match") eTag: String? = null
    ): j_2<a0_2<TransactionsResponse>>


    @f_2("v17/request/{tx_id}")
    fun getRequest(@retrofit2.http.HeaderMap headers: Map<String, String>, @s_2("tx_id") id: String): j_2<a0_2<Transaction>>

    @o_2("v17/transactions/pending/{tx_id}/cancel")
    fun cancelPendingTransaction(@s_2("tx_id") id: String): j_2<a0_2<TransactionResponse>>

    @o_2("v17/requestpay")
    fun createPaymentRequest(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 request: TransactionRequest): j_2<a0_2<TransactionResponse>>

    /**
     * Same cursor and count paging as transactions, but with no ETag.
     */
    @f_2("v17/transactions/pending")
    fun getPendingTransactions(@retrofit2.http.HeaderMap headers: Map<String, String>, @t_2("cursor") cursor: String?, @t_2("count") count: Int): j_2<a0_2<TransactionsResponse>>

    @o_2("v17/transfer")
    fun transfer(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 request: TransactionRequest): j_2<a0_2<TransactionResponse>>
    @o_2("v17/withdrawal")
    fun withdraw(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 request: TransactionRequest): j_2<a0_2<TransactionResponse>>

    @o_2("v17/requestcancel")
    fun cancelRequest(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 request: TransactionRequest): j_2<a0_2<TransactionResponse>>

    @o_2("v17/request")
    fun splitRequest(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 requestSplit: SplitTransactionRequest): j_2<a0_2<TransactionResponse>>

    /**
     * year and month are sent as bare integers with no range check here; the statement comes back
     * as a raw body.
     */
    @f_2("v17/transactions/statement")
    fun getStatement(@t_2("year") year: Int,
                     @t_2("month") month: Int,
                     @t_2("email") email: String): j_2<a0_2<ResponseBody>>

    @o_2("v17/deposit")
    fun deposit(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 request: TransactionRequest): j_2<a0_2<TransactionResponse>>

    @o_2("v17/transfercancel")
    fun cancelTransfer(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 request: TransactionRequest): j_2<a0_2<TransactionResponse>>

    /**
     * The receipt comes back as a raw body that the caller must read and close.
     */
    @f_2("v17/transactions/{tx_id}/receipt/download")
    @w_2
    fun downloadReceipt(@retrofit2.http.HeaderMap headers: Map<String, String>, @s_2("tx_id") id: String): j_2<a0_2<ResponseBody>>

    /**
     * The transfer to refund is named in the path, while the body carries the request details.
     */
    @o_2("v17/transfer/{tx_id}/refund")
    fun refundTransfer(@retrofit2.http.HeaderMap headers: Map<String, String>, @s_2("tx_id") id: String, @a_2 request: TransactionRequest): j_2<a0_2<TransactionResponse>>

}
