/*
 * Represents a date string as an EXACT_DATE-typed row in the expense list.
 */
package groups.expenses

import app.typed.ListableExpense
import com.melletix.presentation.home.tab.groups.model.adapter.GroupExpenseViewType

class ExactDateItem(val date: String, override val createdAt: Long) : ListableExpense {

    override val type = GroupExpenseViewType.EXACT_DATE.ordinal

    /**
     * Only date counts for equality and hashing; createdAt is ignored.
     */
    override fun equals(other: Any?): Boolean {
        return (other is ExactDateItem && date == other.date)
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }
}
