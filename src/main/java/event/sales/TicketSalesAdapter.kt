/*
 * Shows the presenter's ticket rows in a RecyclerView, with each row bound by a
 * TicketSalesViewHolder that inflates TicketSalesRowBinding. Replacing the dataset redraws the
 * whole list.
 */
package event.sales

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TicketSalesRowBinding
import app.extensions.inflater
import com.melletix.utils.ListSyncAdapter

class TicketSalesAdapter : ListSyncAdapter<EventTicketSalesRowInfo>(emptyList()) {
    public override fun setDataset(dataset: List<EventTicketSalesRowInfo>) {
        super.setDataset(dataset)
        // Redraws every row, because the whole list has been replaced.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataset.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TicketSalesViewHolder).bind(dataset[position])
    }

    /**
     * Ignores viewType, so every row type inflates the same layout and the same holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : RecyclerView.ViewHolder {
        val rowBinding = TicketSalesRowBinding
                .inflate(parent.inflater, parent, false)
        return TicketSalesViewHolder(rowBinding)
    }

    // Every distinct row gets its own view type
    override fun getItemViewType(position: Int): Int = dataset[position].hashCode()
}
