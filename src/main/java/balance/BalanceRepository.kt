package balance

import com.melletix.data.model.balance.Balance
import com.melletix.data.model.multiwallets.WalletsResponse
import kotlin.Pair as k_2
import io.reactivex.Flowable as f_2
import io.reactivex.Maybe as j_2
import balance.repo.BalanceRepository as RoomLocalRepository
import app.wallet3.WalletRepository

class BalanceRepository(
    private val walletsRemoteRepository: WalletRepository,
    private val roomLocalRepository: RoomLocalRepository
) {

    // The main balance is the total minus what is held in subwallets.
    private fun calculateBalance(walletsResponse: WalletsResponse): Balance {
        // For example, a total of 100 and subwallets of 30 give 70. The asset comes from the total
        // and the subwallet asset is never compared. Nothing stops the result going negative.
        return Balance(
            walletsResponse.totalBalance.balance - walletsResponse.subwalletsBalance.balance,
            walletsResponse.totalBalance.asset
        )
    }

    fun getBalanceStream(): f_2<Balance> {
        // The local balance is passed ahead of the refreshed one.
        val concat: f_2<Balance> =
            j_2.concat(getLocalBalance(), getRefreshBalance())
        return concat
    }

    fun getBalanceOrRefresh(): j_2<Balance> {
        val balanceOrRefresh: j_2<Balance> = getLocalBalance().switchIfEmpty(getRefreshBalance())
        return balanceOrRefresh
    }

    fun getLocalBalance(): j_2<Balance> {
        val balances: j_2<Balance> = roomLocalRepository.getBalances()
        return balances
    }

    fun getRefreshBalance(): j_2<Balance> {
        val wallets: j_2<WalletsResponse> = walletsRemoteRepository.getWallets()
        // The computed balance is saved locally before it is passed on, so a refresh also updates
        // what getLocalBalance reads.
        val maybe: j_2<k_2<Balance, Boolean>> = wallets.flatMap { walletsResponse: WalletsResponse ->
            saveBalance(calculateBalance(walletsResponse))
        }
        val map: j_2<Balance> = maybe.map { it.first }
        return map
    }

    fun saveBalance(balance: Balance): j_2<k_2<Balance, Boolean>> {
        return roomLocalRepository.insertAndCheckPositive(balance)
    }

    companion object {
        fun create(): BalanceRepository {
            // Wires the remote wallets source to the Room store.
            return BalanceRepository(
                WalletRepository.create(),
                RoomLocalRepository.create()
            )
        }

    }
}
