/*
 * Routes a confirmed transaction request to the repository call that matches its confirmation type
 * and returns the result as a Maybe. transact2 casts the generic request to the concrete request
 * class each branch needs, and passes the PIN and, for some branches, the signature. Event ticket
 * joins also record the current time in preferences once they succeed. A companion factory
 * assembles an executor from each repository's own factory method.
 */
package app.payment.cardflow

import app.event.EventInteractor
import app.network.adapter.TransactionSignature
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import app.events.logic.EventRepository
import card.CardRepository
import app.preferences.AppPreferences
import app.transaction.TransactionRepository
import app.transaction.TransactionRepository2
import app.wallet2.WalletRepository
import bank.BankAccountRepository
import com.melletix.data.model.event.EventTransactionRequest
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.transaction.BaseTransactionRequest
import com.melletix.data.model.transaction.SplitTransactionRequest
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable

class TransactionExecutor(
    val transactionOperationDataStore: TransactionRepository,
    val transactionsDataStore: TransactionRepository2,
    val eventDataStore: EventInteractor,
    private val eventDataStoreV2: EventRepository,
    val cardDataStore: CardRepository,
    val bankAccountsDataStore: BankAccountRepository,
    private val walletsDataStore: WalletRepository,
    val appPrefs: AppPreferences,
) {

    /**
     * A null or unlisted type yields Maybe.empty() without any call. Each cast to a non-null
     * request class throws if request is null or of another class; for example, DEPOSIT with a
     * SplitTransactionRequest fails with ClassCastException before any repository is touched.
     */
    fun transact2(
        type: TransactionConfirmationType?,
        request: BaseTransactionRequest?,
        pin: String,
        signature: TransactionSignature? = null
    ): Maybe<TransactionResponse> = when (type) {
        // Both send variants share the signed confirm call.
        TransactionConfirmationType.WALLET_SEND,
        TransactionConfirmationType.SEND -> {
            transactionOperationDataStore.confirmTransaction(
                request as TransactionRequest,
                pin,
                signature
            )
        }
        TransactionConfirmationType.REQUEST,
        TransactionConfirmationType.SPLIT_REQUEST -> {
            transactionOperationDataStore.splitTransaction(request as SplitTransactionRequest, pin)
        }
        // REQUEST_PAY uses the signed create call, whereas DEPOSIT below uses the unsigned create
        // call with the PIN only.
        TransactionConfirmationType.REQUEST_PAY -> {
            transactionOperationDataStore.createSignedTransaction(
                request as TransactionRequest,
                pin,
                signature
            )
        }
        TransactionConfirmationType.DEPOSIT -> {
            transactionOperationDataStore.createTransaction(request as TransactionRequest, pin)
        }
        // Withdrawals and IBAN transfers pass the signature on to the executing call.
        TransactionConfirmationType.WITHDRAW,
        TransactionConfirmationType.TRANSFER_IBAN -> {
            transactionOperationDataStore.executeSignedTransaction(
                request as TransactionRequest,
                pin,
                signature
            )
        }
        // doOnSuccess fires only when the Maybe emits a response, so an empty or failed join
        // leaves the last transaction time unchanged.
        TransactionConfirmationType.JOIN_EVENT -> {
            eventDataStore.join(request as EventTransactionRequest, pin, signature)
                .doOnSuccess { appPrefs.setLastTransactionTime(System.currentTimeMillis()) }
        }
        TransactionConfirmationType.JOIN_EVENT_V2 -> {
            eventDataStoreV2.buyTickets(
                request as EventTransactionRequestV2,
                pin,
                signature
            )
                .doOnSuccess { appPrefs.setLastTransactionTime(System.currentTimeMillis()) }
        }
        TransactionConfirmationType.MASS_REFUND -> {
            eventDataStore.massRefund(request as EventTransactionRequest, pin)
        }
        // The V2 refunds take neither a PIN nor a signature; only the request reaches the
        // repository.
        TransactionConfirmationType.MASS_REFUND_V2 -> {
            eventDataStoreV2.submitPaidTransaction(request as EventTransactionRequestV2)
        }
        TransactionConfirmationType.SINGLE_REFUND -> {
            eventDataStore.singleRefund(request as EventTransactionRequest, pin)
        }
        TransactionConfirmationType.SINGLE_REFUND_V2 -> {
            eventDataStoreV2.submitTransaction(request as EventTransactionRequestV2)
        }
        TransactionConfirmationType.MERCHANT_REFUND -> {
            transactionOperationDataStore.refundTransaction(request as TransactionRequest, pin)
        }
        // Scheduled payments submit with the PIN only; the signature parameter is not used here.
        TransactionConfirmationType.SCHEDULED_PAYMENT -> {
            transactionOperationDataStore.submitTransaction(request as TransactionRequest, pin)
        }
        else -> Maybe.empty()
    }

    fun dispose(disposables: CompositeDisposable) {
        walletsDataStore.subscribeToWallets(disposables)
    }

    companion object {
        /**
         * Builds an executor from each repository's create or newInstance factory plus
         * AppPreferences.getInstance(), in constructor parameter order.
         */
        fun create() = TransactionExecutor(
            TransactionRepository.create(),
            TransactionRepository2.create(),
            EventInteractor.newInstance(),
            EventRepository.create(),
            CardRepository.create(),
            BankAccountRepository.create(),
            WalletRepository.create(),
            AppPreferences.getInstance(),
        )
    }
}
