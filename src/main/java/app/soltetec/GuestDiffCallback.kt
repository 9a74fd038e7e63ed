/*
 * Compares two snapshots of event guests for DiffUtil. Rows are matched by guestId, and a matched
 * row counts as unchanged only when its check-in state, ticket type fields and refund state also
 * match.
 */
package app.soltetec

import androidx.recyclerview.widget.DiffUtil

import com.melletix.data.model.event.EventContact

internal class GuestDiffCallback(
    private val oldList: List<EventContact>,
    private val newList: List<EventContact>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Identity is guestId alone. A guest whose ticket or refund state changes is therefore
        // reported as a change in place, not as a removal plus an insertion.
        return oldItem.guestId == newItem.guestId
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Repeating the guestId check keeps this method correct even if DiffUtil calls it for a
        // pair that areItemsTheSame did not match.
        return oldItem.guestId == newItem.guestId &&
                oldItem.isCheckedIn == newItem.isCheckedIn &&
                oldItem.ticketTypeId == newItem.ticketTypeId &&
                oldItem.ticketTypeName == newItem.ticketTypeName &&
                oldItem.ticketTypeDescription == newItem.ticketTypeDescription &&
                oldItem.isRefunded == newItem.isRefunded
    }
}
