/*
 * Wraps the remote transaction repository from app.transaction2 so that every operation here
 * returns a Maybe<TransactionResponse>. Each method passes its arguments to exactly one remote
 * call and converts that call's result with toMaybe(). The class keeps no state of its own, and
 * Factory.create obtains the remote repository from that repository's own factory.
 */
package app.transaction

import com.melletix.data.model.transaction.SplitTransactionRequest
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import app.network.adapter.TransactionSignature
import io.reactivex.Maybe

class TransactionRepository(
    private val remoteRepository: app.transaction2.TransactionRepository
) {

    companion object Factory {
        fun create(): TransactionRepository {
            return TransactionRepository(app.transaction2.TransactionRepository.create())
        }
    }

    fun createTransaction(request: TransactionRequest, pin: String): Maybe<TransactionResponse> {
        return remoteRepository.createTransaction(request, pin).toMaybe()
    }

    /**
     * No local lookup happens: the finish id goes to the remote 3-D Secure confirmation call, and
     * that response is returned.
     */
    fun getTransactionByFinishId(finishId: String): Maybe<TransactionResponse> {
        return remoteRepository.confirm3DSecure(finishId).toMaybe()
    }

    fun createSignedTransaction(
        request: TransactionRequest,
        pin: String,
        signature: TransactionSignature?
    ): Maybe<TransactionResponse> {
        return remoteRepository.sendSignedTransaction(request, pin, signature).toMaybe()
    }

    fun refundTransaction(requestRefundTransaction: TransactionRequest, pin: String): Maybe<TransactionResponse> {
        // The remote update takes the id separately from the body; a request without an id sends
        // an empty string rather than failing here.
        return remoteRepository.updateTransaction(requestRefundTransaction.id ?: "", requestRefundTransaction, pin).toMaybe()
    }

    fun splitTransaction(
        requestSplit: SplitTransactionRequest,
        pin: String
    ): Maybe<TransactionResponse> {
        return remoteRepository.splitTransaction(requestSplit, pin).toMaybe()
    }

    /**
     * Goes through the remote createTransfer call, not createTransaction.
     */
    fun submitTransaction(request: TransactionRequest, pin: String): Maybe<TransactionResponse> {
        return remoteRepository.createTransfer(request, pin).toMaybe()
    }

    /**
     * The signature defaults to null so unsigned callers can omit it; null is forwarded as is.
     */
    fun confirmTransaction(
        request: TransactionRequest,
        pin: String,
        signature: TransactionSignature? = null
    ): Maybe<TransactionResponse> {
        return remoteRepository.confirmSignedTransaction(request, pin, signature).toMaybe()
    }

    /**
     * The three signed methods differ only in the remote call used: send, confirm or submit.
     */
    fun executeSignedTransaction(
        request: TransactionRequest,
        pin: String,
        signature: TransactionSignature?
    ): Maybe<TransactionResponse> {
        return remoteRepository.submitSignedTransaction(request, pin, signature).toMaybe()
    }
}
