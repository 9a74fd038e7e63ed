/*
 * Shows one fixed row for scheduled payments with a set title and icon; bind connects the row tap
 * to a callback that receives the given ScheduledItemType.
 */
package scheduledpayment

import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.bluerocket.view.cells.InfoCell
import com.melletix.utils.ViewUtils

class ScheduleViewHolder(v: InfoCell) : RecyclerView.ViewHolder(v) {

    private val infoCell: InfoCell

    init {
        infoCell = v
    }

    fun bind(
        type: ScheduledItemType,
        onScheduleSelected: (ScheduledItemType) -> Unit
    ) {
        val context = itemView.context
        infoCell.setTitle(context.getString(R.string.scheduled_p2p_address_book_entry_point))
        infoCell.setLeadingIcon(
            R.drawable.ic_recurrent_payment_br,
            ViewUtils.getThemeColor(itemView.context, R.attr.verse_white),
            ViewUtils.getThemeColor(context, R.attr.verse_main)
        )
        // Each bind replaces the row's click listener, so a recycled holder only reports the item
        // from its latest bind.
        itemView.setOnClickListener {
            onScheduleSelected(type)
        }
    }
}
