/*
 * Wraps a balance data source in RxJava Maybe streams whose source calls run on the IO scheduler
 * when subscribed, converting Balance to and from its stored form with toBalanceEntity and
 * toBalance. The companion factory builds a repository over a new DaoProvider.
 */
package balance.repo

import app.balance2.toBalance
import app.balance2.toBalanceEntity
import app.data.DaoProvider

import balance2.BalanceSource

import com.melletix.data.model.balance.Balance

import kotlin.Pair

import io.reactivex.Maybe

import io.reactivex.schedulers.Schedulers

class BalanceRepository(daoFactory: DaoProvider) {
    private val balanceDao: BalanceSource = daoFactory.balanceSource

    // Emits the item paired with whether the stored result is positive.
    fun insertAndCheckPositive(item: Balance): Maybe<Pair<Balance, Boolean>> {
        // computeValue runs lazily on subscription; a stored result of 0 or less maps to false.
        return Maybe.fromCallable { balanceDao.computeValue(item.toBalanceEntity()) }
                .subscribeOn(Schedulers.io())
                .map { Pair(item, it > 0) }
    }

    // Emits the first stored balance, or nothing when none is stored.
    fun getBalances(): Maybe<Balance> {
        // The filter completes the Maybe empty for an empty list, so it[0] cannot throw; balances
        // after the first are dropped.
        return Maybe.fromCallable { balanceDao.getBalances() }
                .subscribeOn(Schedulers.io())
                .filter { it.isNotEmpty() }
                .map { it[0] }
                .map { it.toBalance() }
    }

    companion object Factory {
        fun create(): BalanceRepository {
            return BalanceRepository(DaoProvider())
        }
    }
}
