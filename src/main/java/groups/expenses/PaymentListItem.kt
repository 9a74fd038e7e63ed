/*
 * Adapts a GroupPayment into a PAYMENT-typed row in the expense list.
 */
package groups.expenses

import app.typed.ListableExpense
import com.melletix.data.model.groups.GroupPayment
import com.melletix.presentation.home.tab.groups.model.adapter.GroupExpenseViewType

data class PaymentListItem(val payment: GroupPayment) : ListableExpense {

    /**
     * Delegates to the wrapped payment on every read instead of copying the value.
     */
    override val createdAt: Long
        get() = payment.createdAt

    override val type = GroupExpenseViewType.PAYMENT.ordinal

}
