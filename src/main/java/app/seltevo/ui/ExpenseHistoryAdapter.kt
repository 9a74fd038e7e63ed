/*
 * Feeds expense edition entries into a RecyclerView: every row is inflated from
 * row_expense_history into an ExpenseHistoryViewHolder, and binding hands the item at that
 * position to the holder, which builds the row's change text.
 */
package app.seltevo.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.utils.ListSyncAdapter
import groups.GroupExpenseEditionListItem

class ExpenseHistoryAdapter(dataset: MutableList<GroupExpenseEditionListItem>) :
    ListSyncAdapter<GroupExpenseEditionListItem>(dataset) {

    override fun getItemViewType(position: Int) = items[position].type


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null entry leaves the holder untouched; the cast relies on onCreateViewHolder having
        // made every holder.
        items[position]?.let { expenseHistoryItem ->
            with(holder as ExpenseHistoryViewHolder) {
                bindExpenseHistory(expenseHistoryItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_expense_history, parent, false)
        return ExpenseHistoryViewHolder(view)
    }
}
