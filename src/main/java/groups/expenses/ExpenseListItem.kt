/*
 * Adapts a GroupExpense into an EXPENSE-typed row in the expense list.
 */
package groups.expenses

import app.typed.ListableExpense
import com.melletix.data.model.groups.GroupExpense
import com.melletix.presentation.home.tab.groups.model.adapter.GroupExpenseViewType

data class ExpenseListItem(val expense: GroupExpense) : ListableExpense {

    /**
     * Delegates to the wrapped expense on every read instead of copying the value.
     */
    override val createdAt: Long
        get() = expense.createdAt

    override val type = GroupExpenseViewType.EXPENSE.ordinal

}
