package app.balance3

import balance.BalanceRepository as BalanceDataStore
import app.base.BaseFeedViewModel
import app.state.BehaviorValue
import app.state.valueOrNull
import com.melletix.data.model.balance.Balance
import io.reactivex.Maybe

/**
 * Repository for the user's balance, kept in memory once loaded
 */
class BalanceRepository(private val dataStore: BalanceDataStore) : BaseFeedViewModel() {

    companion object {

        /**
         * Kept in the companion, so every instance shares one cached balance.
         */
        private var memoryBalance = BehaviorValue<Balance>()

        fun create(): BalanceRepository {
            return BalanceRepository(BalanceDataStore.create())
        }

    }

    /**
     * Loads the user's current balance
     *
     * @return currently available balance
     */
    fun getBalance(): Maybe<Balance> {
        // Once cached, the balance is returned from memory without reading the data store.
        memoryBalance.valueOrNull()?.let { return Maybe.just(it) }
        // Only an emitted value is cached; an empty or failed read leaves memory unset.
        return dataStore.getLocalBalance().doOnSuccess {
            memoryBalance.setValue(it)
        }
    }

    /**
     * Requests a refreshed balance
     */
    fun refreshBalance() {
        // The fetched value replaces the cached one; errors go to handleError.
        dataStore.getBalanceStream().subscribe({ memoryBalance.setValue(it) }, { handleError(it) })
    }

    /** Replaces the in-memory balance holder with an empty one */
    fun clearMemoryBalance() {
        memoryBalance = BehaviorValue()
    }

}
