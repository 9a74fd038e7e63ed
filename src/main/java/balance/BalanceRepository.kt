/*
 * Supplies the main wallet balance from a local store and from the remote wallet service. A
 * refresh fetches the wallets, derives the main balance, saves it through the local repository and
 * emits the balance from the saved pair. getBalanceStream emits the stored value and then the
 * refreshed one. getBalanceOrRefresh fetches only when nothing is stored.
 */
package balance

import com.melletix.data.model.balance.Balance
import com.melletix.data.model.multiwallets.WalletsResponse
import kotlin.Pair
import io.reactivex.Flowable
import io.reactivex.Maybe
import balance.repo.BalanceRepository as RoomLocalRepository
import app.wallet3.WalletRepository

class BalanceRepository(
    private val walletsRemoteRepository: WalletRepository,
    private val roomLocalRepository: RoomLocalRepository
) {

    // The main balance is the total minus what is held in subwallets.
    private fun calculateBalance(walletsResponse: WalletsResponse): Balance {
        // With a total of 100 and subwallets holding 30, the result is 70, tagged with the total
        // balance's asset; the subwallet asset is not read.
        return Balance(
            walletsResponse.totalBalance.balance - walletsResponse.subwalletsBalance.balance,
            walletsResponse.totalBalance.asset
        )
    }

    fun getBalanceStream(): Flowable<Balance> {
        // concat subscribes to the refresh only after the local Maybe completes, so an empty store
        // yields just the refreshed value and a local error stops the refresh.
        return Maybe.concat(getLocalBalance(), getRefreshBalance())
    }

    fun getBalanceOrRefresh(): Maybe<Balance> {
        return getLocalBalance().switchIfEmpty(getRefreshBalance())
    }

    fun getLocalBalance(): Maybe<Balance> {
        return roomLocalRepository.getBalances()
    }

    fun getRefreshBalance(): Maybe<Balance> {
        val wallets: Maybe<WalletsResponse> = walletsRemoteRepository.getWallets()
        val maybe: Maybe<Pair<Balance, Boolean>> = wallets.flatMap { walletsResponse: WalletsResponse ->
            saveBalance(calculateBalance(walletsResponse))
        }
        // Keeps only the Balance from the pair; the Boolean returned by insertAndCheckPositive is
        // dropped here.
        return maybe.map { it.first }
    }

    fun saveBalance(balance: Balance): Maybe<Pair<Balance, Boolean>> {
        return roomLocalRepository.insertAndCheckPositive(balance)
    }

    companion object {
        fun create(): BalanceRepository {
            return BalanceRepository(
                WalletRepository.create(),
                RoomLocalRepository.create()
            )
        }

    }
}
