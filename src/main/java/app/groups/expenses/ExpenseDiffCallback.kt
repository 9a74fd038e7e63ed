/*
 * Sizes two snapshots of list rows for DiffUtil and judges both item identity and content by
 * equals on the Typed values, so an edited row shows up as a removal plus an insertion.
 */
package app.groups.expenses

import androidx.recyclerview.widget.DiffUtil
import app.typed.Typed

class ExpenseDiffCallback(
    private val oldData: List<Typed>,
    private val newData: List<Typed>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldData.size

    override fun getNewListSize(): Int = newData.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {

        return oldData[oldItemPosition] ==
                newData[newItemPosition]
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {

        return oldData[oldItemPosition] ==
                newData[newItemPosition]
    }

}
