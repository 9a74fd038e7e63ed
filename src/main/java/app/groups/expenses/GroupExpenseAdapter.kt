/*
 * Shows a group's ledger as rows of expenses, payments and two kinds of date header, kept in the
 * items list inherited from PagedAdapter. Each row's type number indexes GroupExpenseViewType to
 * choose both the holder to create and how to bind it. Pages arrive through submitItems, which
 * either replaces the list or appends to it; both paths compute a DiffUtil diff with
 * ExpenseDiffCallback and dispatch it after items is updated. Appending first drops a leading date
 * header that is already listed.
 */
package app.groups.expenses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.EmptyViewHolder
import app.base.PagedAdapter
import app.base.TitleDetailViewHolder
import app.typed.ListableExpense
import app.typed.Typed
import com.melletix.R
import com.melletix.data.model.groups.GroupExpense
import com.melletix.data.model.groups.GroupPayment
import com.melletix.presentation.home.tab.groups.model.adapter.GroupExpenseViewType
import groups.expenses.DateItem
import groups.expenses.ExactDateItem
import groups.expenses.ExpenseListItem as ExpenseItem
import groups.expenses.PaymentListItem as PaymentItem

class GroupExpenseAdapter(
    dataset: List<ListableExpense>,
    private var onDeeplink: ((String) -> Unit)? = null,
    private val onExpenseClick: (View, View, GroupExpense) -> Unit,
    private val onPaymentClick: (GroupPayment) -> Unit,
    private val userId: String = ""
) : PagedAdapter<Typed>(dataset) {

    /**
     * The number must be a valid GroupExpenseViewType ordinal, because onCreateViewHolder and
     * onBindViewHolder index values() with it and throw otherwise.
     */
    override fun getItemViewType(position: Int) = items[position].type

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): Typed? {
        // Returns null rather than throwing for a position outside the list.
        return items.getOrNull(position)
    }

    /**
     * Refreshes the last [count] rows when the next page is asked for; 0 refreshes nothing.
     */
    fun updateFooter(count: Int) {
        // Start and count are clamped to the list: with 10 items, a count of 3 refreshes positions
        // 7 to 9, and a count of 15 refreshes all 10 from position 0.
        if (count > 0) notifyItemRangeChanged(maxOf(items.size - count, 0), minOf(count, items.size))
    }

    fun submitItems(newList: List<Typed>, replace: Boolean) {

        if (replace) {

            replaceItems(newList)

        } else {

            appendItems(newList)
        }
    }

    private fun replaceItems(newItems: List<Typed>) {

        // The diff must run while items still holds the old list, and items must hold the new list
        // before dispatch, since rebinding reads from items.
        val oldItems = items

        val diff = DiffUtil.calculateDiff(
            ExpenseDiffCallback(oldItems, newItems)
        )

        items = newItems

        diff.dispatchUpdatesTo(this)
    }

    private fun appendItems(list: List<Typed>) {

        val mutableItems = list.toMutableList()

        val safeItems = dropDuplicateHeader(mutableItems)

        val oldItems = items

        val newItems = items + safeItems

        // oldItems is the same object as items, so the diff has to be computed before addAll
        // changes it; afterwards the old and new lists would compare equal and no insertion would
        // be dispatched.
        val diff = DiffUtil.calculateDiff(
            ExpenseDiffCallback(oldItems, newItems))

        items.addAll(safeItems)

        diff.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return when (GroupExpenseViewType.values()[viewType]) {

            GroupExpenseViewType.EXPENSE -> ExpenseViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_group_expense, parent, false),
                userId
            )

            GroupExpenseViewType.PAYMENT -> GroupPaymentViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_group_payment, parent, false),
                userId
            )

            // Both header kinds share one layout and holder class and differ only in how
            // onBindViewHolder fills them.
            GroupExpenseViewType.DATE -> TitleDetailViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_simple_header, parent, false)
            )

            GroupExpenseViewType.EXACT_DATE -> TitleDetailViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_simple_header, parent, false)
            )

            // Types without a layout get a bare empty View.
            GroupExpenseViewType.UNKNOWN -> EmptyViewHolder(View(parent.context))
        }
    }

    private fun dropDuplicateHeader(
        data: MutableList<Typed>
    ): List<Typed> {

        // Only the first incoming row is checked, and the page must not be empty, because first()
        // throws on an empty list.
        val firstIncoming = data.first()

        val isDateHeader =
            firstIncoming is DateItem ||
                    firstIncoming is ExactDateItem

        // contains relies on equals, so the header is dropped only when an equal header is already
        // listed; the rows after it then follow the existing header.
        val headerAlreadyExists =
            items.contains(data.first())

        if (isDateHeader && headerAlreadyExists) {

            data.removeFirst()
        }

        return data
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {

        super.onBindViewHolder(holder, position)

        val item = items[position]

        // Each type's row must be the matching class, because the casts on item throw otherwise;
        // the expense and payment holder casts are safe casts that skip binding on a mismatch.
        val viewType =
            GroupExpenseViewType.values()[item.type]

        when (viewType) {

            GroupExpenseViewType.EXPENSE -> {
                val expenseItem = item as ExpenseItem
                (holder as? ExpenseViewHolder)?.bind(
                    expenseItem.expense,
                    onDeeplink,
                    onExpenseClick
                )
            }

            GroupExpenseViewType.PAYMENT -> {
                val paymentItem = item as PaymentItem
                (holder as? GroupPaymentViewHolder)?.bind(
                    paymentItem.payment,
                    onPaymentClick
                )
            }

            // Plain date headers show a title resource taken from the item's date; exact date
            // headers pass the date itself to setTitleAndDetail.
            GroupExpenseViewType.DATE ->
                (holder as TitleDetailViewHolder).setTitleResource(
                    (item as DateItem).date.titleRes
                )

            GroupExpenseViewType.EXACT_DATE ->
                (holder as TitleDetailViewHolder).setTitleAndDetail(
                    (item as ExactDateItem).date
                )

            else -> Unit
        }
    }
}
