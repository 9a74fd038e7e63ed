package app.wallet.options

import app.typed.Typed
import com.melletix.data.model.multiwallets.WalletInfo

/**
 * Uses a fixed view type id, not an enum ordinal. Equality compares walletInfo.
 */
data class WalletSelectorItemType(val walletInfo: WalletInfo) : Typed {
    override val type: Int
        get() = WALLET

    companion object {
        // View type id for wallet selector rows.
        private const val WALLET = 1724719
    }
}
