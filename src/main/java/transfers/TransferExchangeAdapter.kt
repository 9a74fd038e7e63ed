/*
 * Adapter that shows each TransferExchange in a confirmation row and ignores view types, since
 * every row uses one layout and one holder.
 */
package transfers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.transaction.TransferExchange
import com.melletix.utils.ListSyncAdapter

class TransferExchangeAdapter(items: List<TransferExchange>) :
    ListSyncAdapter<TransferExchange>(items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferExchangeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_confirmation_exchange, parent, false)
        return TransferExchangeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Holders of any other type are left unbound.
        if (holder is TransferExchangeViewHolder) {
            holder.bind(items[i])
        }
    }
}
