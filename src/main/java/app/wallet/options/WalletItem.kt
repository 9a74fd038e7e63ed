/*
 * Wraps a WalletInfo as a list item whose view type is the same constant for every wallet.
 */
package app.wallet.options

import app.typed.Typed
import com.melletix.data.model.multiwallets.WalletInfo

data class WalletItem(val walletInfo: WalletInfo) : Typed {
    override val type: Int
        get() = TYPE

    override fun toString(): String = "WalletItemType(walletInfo=$walletInfo)"

    companion object {
        /**
         * This one value is shared by all WalletItem instances, so they all get the same view
         * type.
         */
        private const val TYPE = 1724719
    }
}
