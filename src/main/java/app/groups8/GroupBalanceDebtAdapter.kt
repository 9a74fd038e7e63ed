/*
 * Shows a group's debts in a RecyclerView. submitDebts replaces the backing items list and
 * animates the change through a DiffUtil result. Each row is a GroupBalanceDebtViewHolder bound
 * with the one shared more-icon callback.
 */
package app.groups8

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.base.PagedAdapter

import com.melletix.R
import com.melletix.bluerocket.view.contact.GroupBalanceContactCell

class GroupBalanceDebtAdapter(
    private val onMoreIconClick: (GroupBalanceDebtListItem) -> Unit
) : PagedAdapter<GroupBalanceDebtListItem>(ArrayList()) {

    fun submitDebts(debts: List<GroupBalanceDebtListItem>) {
        // The diff is computed while items still holds the old rows. The callback keeps a
        // reference to this same list, so clearing it first would make it compare against an empty
        // old list.
        val diffResult = DiffUtil.calculateDiff(
            GroupBalanceDebtDiffCallback(items, debts)
        )
        items.clear()
        items.addAll(debts)
        // Updates are dispatched only after items holds the new rows, so the rebinds triggered by
        // the notifications read the new contents.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GroupBalanceDebtViewHolder).bind(items[position], onMoreIconClick)
    }

    /**
     * The layout root must be a GroupBalanceContactCell, or the cast throws. onBindViewHolder
     * relies on this being the only holder type created.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder =
        GroupBalanceDebtViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_group_debt, parent, false)
                as GroupBalanceContactCell
        )
}
