/*
 * Wraps a ListableGroupType as a DATE-typed row in the expense list.
 */
package groups.expenses

import app.typed.ListableExpense
import com.melletix.constants.ListableGroupType
import com.melletix.presentation.home.tab.groups.model.adapter.GroupExpenseViewType

class DateItem(val date: ListableGroupType, override val createdAt: Long) : ListableExpense {

    override val type = GroupExpenseViewType.DATE.ordinal

    /**
     * Equality ignores createdAt: rows with the same date are equal, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return (other is DateItem && date == other.date)
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }
}
