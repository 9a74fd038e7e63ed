/*
 * Wraps a transfer transaction as a list row whose view type is the TRANSACTION ordinal.
 */
package app.wallet.options

import app.typed.Typed
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.multiwallets.WalletTransactionViewType

class TransactionItem(val transaction: Transaction) : Typed {
    override val type: Int
        get() = WalletTransactionViewType.TRANSACTION.ordinal
}
