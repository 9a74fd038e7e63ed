/*
 * Binds WalletItem rows to WalletViewHolder2 holders inflated from the wallet row layout. Every
 * row uses the same masking flag and click callback, both fixed when the adapter is built.
 * Changing whether amounts are hidden therefore needs a new adapter.
 */
package app.wallet.options

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.utils.ListSyncAdapter

class WalletAdapter constructor(
    dataset: MutableList<WalletItem> = mutableListOf(),
    private val moneyHidden: Boolean = false,
    private val onClickAction: (WalletInfo) -> Unit = { },
) : ListSyncAdapter<WalletItem>(
    dataset
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item at this position leaves the holder unbound, so it keeps whatever it showed
        // before.
        val item = items[position] ?: return
        val wallet = item.walletInfo
        // Only WalletViewHolder2 is handled, and onCreateViewHolder creates nothing else, so every
        // row is bound here whatever its viewType.
        when (holder) {
            is WalletViewHolder2 -> holder.bind(wallet, moneyHidden, onClickAction)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WalletViewHolder2(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_wallet, parent, false)
        )
    }
}
