/*
 * Maps a visibility flag, a wallets response and the IDV status to a wallet state, formatting the
 * subwallet balance from minor units with its asset.
 */
package announcement

import com.melletix.data.model.multiwallets.WalletsResponse
import com.melletix.presentation.settings.tierlimits.IdvStatus
import com.melletix.utils.CurrencyFormatter

object WalletStateMapper {
    fun resolve(
            shouldShowWallet: Boolean,
            walletsResponse: WalletsResponse,
            idvStatus: IdvStatus,
    ): WalletState {
        // Both the flag and completed IDV are needed, or the wallet is hidden; with no subwallets
        // it shows as empty.
        return if (shouldShowWallet && idvStatus == IdvStatus.COMPLETED) {
            if (walletsResponse.hasSubwallets()) {
                val balance = walletsResponse.subwalletsBalance
                val formatted = CurrencyFormatter.formatCurrencyMinor(
                    balance.balance,
                    balance.asset
                )
                WalletState.ShowWallet(formatted)
            } else {
                WalletState.EmptyWallet
            }
        } else {
            WalletState.HiddenWallet
        }
    }
}
