/*
 * Compares old and new debt lists for DiffUtil using data-class equality for both identity and
 * contents. As a result, a row with any changed field counts as removed and inserted, not updated.
 */
package app.groups8

import androidx.recyclerview.widget.DiffUtil

class GroupBalanceDebtDiffCallback(
    private val oldData: List<GroupBalanceDebtListItem>,
    private val newData: List<GroupBalanceDebtListItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldData.size

    override fun getNewListSize(): Int = newData.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldData[oldItemPosition] == newData[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldData[oldItemPosition] == newData[newItemPosition]
}
