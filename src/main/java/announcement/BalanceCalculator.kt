/*
 * Derives the main balance as total minus sub-wallet balance, in the total's asset: 100 minus 30
 * gives 70.
 */
package announcement

import com.melletix.data.model.balance.Balance
import com.melletix.data.model.multiwallets.WalletsResponse

object BalanceCalculator {
    fun calculateMainBalance(walletsResponse: WalletsResponse): Balance {
        return Balance(
            walletsResponse.totalBalance.balance - walletsResponse.subwalletsBalance.balance,
            walletsResponse.totalBalance.asset
        )
    }
}
