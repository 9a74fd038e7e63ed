/*
 * Adapter listing TransferSimulation items, one group-settle row per item, all using the same
 * holder whatever the view type.
 */
package transfers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.transaction.TransferSimulation
import com.melletix.utils.ListSyncAdapter

class TransferSimulationAdapter(items: List<TransferSimulation>):ListSyncAdapter<TransferSimulation>(items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferSimulationViewHolder {
        val inflater= LayoutInflater.from(parent.context)
        val view=inflater.inflate(R.layout.row_group_settle,parent,false)
        return TransferSimulationViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Holders of any other type are left unbound.
        if (holder is TransferSimulationViewHolder){
            holder.bind(items[i])
        }
    }
}
