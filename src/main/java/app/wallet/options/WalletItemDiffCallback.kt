package app.wallet.options

import androidx.recyclerview.widget.DiffUtil
import app.typed.Typed

class WalletItemDiffCallback(
    private val oldList: List<Typed>,
    private val newList: List<Typed>,
) : DiffUtil.Callback() {

    /**
     * Transactions count as unchanged only when all their fields match, so a change under the same
     * id is redrawn. Wallet selector items and mixed types always return false.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = with(oldList[oldItemPosition]) {
        val other = newList[newItemPosition]
        when {
            this is TransactionItem && other is TransactionItem -> transaction == other.transaction
            this is WalletHeaderItem && other is WalletHeaderItem -> {
                title == other.title && titleRes == other.titleRes
            }
            else -> false
        }
    }

    /**
     * Wallet selector items never match here, so every diff treats them as removed and re-added.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = with(oldList[oldItemPosition]) {
        val other = newList[newItemPosition]
        when {
            this is TransactionItem && other is TransactionItem -> transaction.id == other.transaction.id
            this is WalletHeaderItem && other is WalletHeaderItem -> {
                title == other.title && this.titleRes == other.titleRes
            }
            else -> false
        }
    }

    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
}
