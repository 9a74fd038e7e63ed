/*
 * Wraps remote transaction calls as RxJava Maybe and Flowable streams and keeps the first page of
 * transactions in a file cache. A first-page request zips two sources: every transaction from
 * getAllTransactions, each marked pending, with any failure turned into an empty list; and the
 * first remote page. It appends the pending items, saves the merged list to the cache and then
 * emits the merged response. Later pages come straight from the remote. getTransactionsWithLocal
 * emits the cached list before that request, and refresh pushes reach one stored listener until
 * unregisterRefresh removes it.
 */
package app.transaction

import io.reactivex.subjects.PublishSubject
import app.push2.PushNotifier
import app.transaction2.TransactionRepository
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.push_notifications.NotificationType
import com.melletix.data.model.scheduledpayment.ScheduledPaymentResponse
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transaction.TransactionsResponse
import com.melletix.data.model.transfer.Transaction
import io.reactivex.Flowable
import io.reactivex.Maybe
import storage.cache.FileCache
import storage.cache.FileCacheFactory
import java.io.InputStream

class TransactionRepository2(
    private val localRepository: FileCache<ArrayList<Transaction>>,
    private var remoteRepository: TransactionRepository
) {

    /**
     * Holds only the most recent push subscription, which is the one unregisterRefresh removes.
     */
    private var refreshSubscription: PushNotifier.Listener? = null
    fun getScheduledPayments(): Maybe<List<ScheduledPaymentResponse>> {
        return remoteRepository.getScheduledPayments().toMaybe()
    }

    fun getTransactionResponse(id: String): Maybe<TransactionResponse> {
        return remoteRepository.cancelTransaction(id).toMaybe()
    }

    fun getTransactionDetail(id: String): Maybe<TransactionResponse> {

        return remoteRepository.cancelTransaction(id).toMaybe()
    }


    fun createTransaction(request: TransactionRequest): Maybe<TransactionResponse> {
        return remoteRepository.createPaymentRequest(request).toMaybe()
    }

    fun editTransaction(request: TransactionRequest): Maybe<TransactionResponse> {
        return remoteRepository.createTransactionDraft(request).toMaybe()
    }

    /**
     * Goes through the first-page path with a null cursor and 30 items, so each refresh also
     * rewrites the local cache.
     */
    fun refreshTransactions(): Flowable<TransactionsResponse> {
        return transactionsForPage(pageInfo = PageInfo(null, 30))
            .doOnNext { freshSubject.onNext(it) }
    }

    fun deleteTransaction(id: String): Maybe<EmptyResponse> {
        return remoteRepository.deleteTransaction(id).toMaybe()
    }

    fun downloadReceipt(txId: String): Maybe<InputStream> {
        return remoteRepository.downloadTransactionReceipt(txId)
            .map(ResponseBodyStreamer).toMaybe()
    }

    /**
     * Does nothing when no listener was registered; the field keeps its value after unsubscribing.
     */
    fun unregisterRefresh() {
        refreshSubscription?.let { PushNotifier.unsubscribe(it) }
    }

    fun sendMonthlyStatement(year: Int, month: Int, email: String): Maybe<EmptyResponse> {
        return remoteRepository.sendMonthlyStatement(year, month, email).toMaybe()
    }

    fun transactionsForPage(pageInfo: PageInfo): Flowable<TransactionsResponse> {
        // A null or empty cursor selects the first-page path; only that path writes the cache, so
        // the cache never holds anything beyond the merged first page.
        if (pageInfo.cursor.isNullOrEmpty())
        {
            // first page: merge pending and regular transactions and store them locally
            return fetchMergedResponse()
                .flatMap({ saveToLocal(it.transactions).toFlowable() }, FirstResponseSelector)
        }
        else
        {
            // not the first page: load it straight from the remote
            return remoteRepository.getTransactionsByType(pageInfo)
                .toFlowable()
        }
    }

    /**
     * concat subscribes to the remote source only after the cached one completes, so callers get
     * the cached list first and then the fresh page. If the cache load errors, the remote request
     * never starts.
     */
    fun getTransactionsWithLocal(page: PageInfo): Flowable<TransactionsResponse> {
        val localObservable = fetchLocalResponse().toFlowable()
        val remoteObservable = transactionsForPage(page)

        return Flowable.concat(localObservable, remoteObservable)
    }

    /**
     * Replaces the stored subscription; the listener runs on every REFRESH_TRANSACTION push.
     */
    fun registerRefreshListener(listener: () -> Unit) {
        refreshSubscription = PushNotifier.subscribe(NotificationType.REFRESH_TRANSACTION) { listener() }
    }

    /**
     * Emits the edited transaction taken from the server's response; a response without one ends
     * in an error.
     */
    fun changeTransactionVisibility(transaction: Transaction, visibility: String): Maybe<Transaction> {
        return remoteRepository.updateTransactionVisibility(transaction.id, visibility)
            .map(EditTransactionExtractor).toMaybe()
    }

    fun getScheduledPayment(id: String): Maybe<ScheduledPaymentResponse> {
        return remoteRepository.getScheduledPayment(id).toMaybe()
    }

    fun filteredTransactions(pageObserver: Flowable<PageInfo>, transactionType: String): Flowable<TransactionsResponse> {
        // concatMap runs one request per emitted PageInfo and starts the next only after the
        // previous completes, so responses keep page order. Even a first page is not cached here.
        return pageObserver.concatMap {
            remoteRepository.getTransactionsByType(it, transactionType)
                .toFlowable()
        }
    }
    fun observeRemoteRequest(txId: String): Flowable<Transaction> {
        return fetchRemoteRequest(txId)
            .toFlowable()
    }

    fun observeRemoteTransaction(txId: String): Flowable<Transaction> {
        return fetchRemoteTransaction(txId)
            .toFlowable()
    }



    /**
     * Wraps the cached list, with an empty list passed as the load default, in the same response
     * type that remote pages use.
     */
    private fun fetchLocalResponse(): Maybe<TransactionsResponse> {
        return localRepository.loadOrDefault(ArrayList(emptyList()))
            .map(TransactionsResponseWrapper)
    }

    /**
     * A null transaction list from the remote errors here, and fetchMergedResponse turns that
     * error into an empty pending list.
     */
    private fun getPendingTransactions(): Maybe<List<Transaction>> {
        return remoteRepository.getAllTransactions()
            .map(TransactionsExtractor)
            .map(PendingMarker).toMaybe()
    }

    private fun fetchRemoteRequest(txId: String): Maybe<Transaction> {
        return remoteRepository.getTransaction(txId).toMaybe()
    }

    private fun fetchRemoteTransaction(txId: String): Maybe<Transaction> {
        return remoteRepository.getTransactionDetails(txId).toMaybe()
    }

    /**
     * Uses the same null cursor and size of 30 as refreshTransactions.
     */
    private fun fetchFirstPage(): Maybe<TransactionsResponse> {
        return remoteRepository.getTransactionsByType(PageInfo(null, 30)).toMaybe()
    }

    private fun fetchMergedResponse(): Flowable<TransactionsResponse> {
        val pending = getPendingTransactions()
            .toFlowable()
            .onErrorReturn(EmptyTransactionsFallback)


        // zip pairs the single emission from each source, so with 2 pending and 30 regular items
        // one response of 32 comes out. Unlike a pending failure, a first-page error ends the
        // stream.
        return Flowable.zip(
            pending,
            fetchFirstPage().toFlowable(),
            PendingTransactionsMerger
        ).take(1L)
    }

    private fun saveToLocal(transactions: List<Transaction>?): Maybe<ArrayList<Transaction>> {
        // A null list is stored as an empty one. The list is copied into an ArrayList, because
        // the cache stores ArrayList<Transaction>.
        return localRepository.save(ArrayList(transactions.orEmpty()))
    }

     companion object Factory {
        /**
         * Lives in the companion, so every instance pushes refreshed responses into this one
         * shared subject.
         */
        private val freshSubject = PublishSubject.create<TransactionsResponse>()

        /**
         * Builds a repository backed by the file cache named "transactions" and the remote
         * repository's own factory.
         */
        fun create(): TransactionRepository2 {
            return TransactionRepository2(
                localRepository = FileCacheFactory.create("transactions"),
                remoteRepository = TransactionRepository.create()
            )
        }
    }
}
