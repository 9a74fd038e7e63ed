/*
 * Binds WalletSelectorItemType rows to WalletViewHolder holders inflated from the same wallet row
 * layout. Each bound row gets its wallet and the click callback supplied when the adapter was
 * built.
 */
package app.wallet.options

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.utils.ListSyncAdapter

class WalletSelectionAdapter constructor(
    dataset: MutableList<WalletSelectorItemType> = mutableListOf(),
    private val onClickAction: (WalletInfo) -> Unit = { }
) : ListSyncAdapter<WalletSelectorItemType>(
    dataset
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If there is no item at this position, binding is skipped and the holder keeps its
        // earlier content.
        val item = items[position] ?: return
        val wallet = item.walletInfo
        // Every holder created here is a WalletViewHolder, so this branch handles every row.
        when (holder) {
            is WalletViewHolder -> holder.bind(wallet, onClickAction)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WalletViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_wallet, parent, false)
        )
    }
}
