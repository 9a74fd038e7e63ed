/*
 * Wraps a remote transaction store and adds one process-wide instance created on first use, an
 * in-memory cache of transactions keyed by id, and two paging cursors. Each single-item fetch
 * caches the transaction it emits. reloadTransactions clears the cache and both cursors, asks the
 * balance repository to refresh, then refreshes from the store. A visibility change calls the
 * store first and then reloads, so a subscriber gets the changed transaction only after the reload
 * emits.
 */
package app.transactions2

import app.balance3.BalanceRepository
import app.base.BaseRepository
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.transaction.TransactionsResponse
import com.melletix.data.model.transfer.Transaction
import io.reactivex.Observable
import io.reactivex.Single
import app.transaction.TransactionRepository2
import java.io.InputStream

class TransactionRepository(
    private val dataStore: TransactionRepository2,
    private val balanceProvider: BalanceRepository
) : BaseRepository() {
    companion object {
        @Volatile
        private var instance: TransactionRepository? = null

        fun getOrCreate(): TransactionRepository {
            return instance ?: synchronized(this) {
                val current = instance
                if (current != null) {
                    current
                } else {
                    val created = TransactionRepository.create()
                    instance = created
                    created
                }
            }
        }

        /**
         * After this, the next getOrCreate builds a fresh repository with an empty cache and new
         * cursors.
         */
        fun clearInstance() {
            instance = null
        }

        fun create(): TransactionRepository {
            return TransactionRepository(TransactionRepository2.create(), BalanceRepository.create())
        }
    }

    /**
     * Both cursors start as null with size 30. reloadTransactions sets them back to null.
     */
    private val transactionsPageInfo = PageInfo(null, 30)
    private val visibilityPageInfo = PageInfo(null, 30)

    /**
     * Keeps insertion order. When an id is cached again, it keeps its first position and takes the
     * newer value.
     */
    private var transactionsById = LinkedHashMap<String, Transaction>()

    /**
     * If the reload emits nothing, nothing is emitted. If it emits twice, the same transaction is
     * emitted twice.
     */
    fun changeTXVisibility(transaction: Transaction, visibility: String): Observable<Transaction> {
        // Reloads the transactions after the change and emits the updated transaction.
        return dataStore.changeTransactionVisibility(transaction, visibility)
            .toObservable()
            .flatMap(
                { reloadTransactions() },
                { response, _ -> response }
            )
    }

    fun openReceipt(txId: String): Single<InputStream> {
        return dataStore.downloadReceipt(txId).toSingle()
    }

    /**
     * The cache, both cursors and the balance refresh are reset or started when this method is
     * called, before anyone subscribes to the returned Observable.
     */
    fun reloadTransactions(): Observable<TransactionsResponse> {
        transactionsById.clear()
        transactionsPageInfo.cursor = null
        resetVisibilityCursor()
        balanceProvider.refreshBalance()
        return dataStore.refreshTransactions().toObservable()
    }

    fun singleRequest(txId: String): Observable<Transaction> {
        return dataStore.observeRemoteRequest(txId).toObservable()
            .map { transaction ->
                cacheAndGet(transaction)
            }
    }

    fun singleTransaction(txId: String): Observable<Transaction> {
        return dataStore.observeRemoteTransaction(txId).toObservable()
            .map { transaction ->
                cacheAndGet(transaction)
            }
    }

    /**
     * Lets callers add a transaction to the cache directly. Like every cached entry, it is dropped
     * on the next reload.
     */
    fun storeTransaction(transaction: Transaction) {
        cacheTransaction(transaction)
    }

    private fun resetVisibilityCursor() {
        visibilityPageInfo.cursor = null
    }

    private fun cacheTransaction(transaction: Transaction) {
        transactionsById.put(transaction.id, transaction)
    }

    /**
     * Returns the entry just stored under the same id, so the lookup is not null right after the
     * put.
     */
    private fun cacheAndGet(transaction: Transaction): Transaction {
        cacheTransaction(transaction)
        return transactionsById[transaction.id]!!
    }
}
