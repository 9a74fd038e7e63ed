/*
 * Builds one text block describing how an expense was edited: a total line when the overall amount
 * moved, then one line per participation that was rejected or whose amount changed. Amounts are
 * formatted with the item's currency, and the wording differs between the user's own participation
 * and someone else's, which also names editedBy.
 */
package app.seltevo.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.ParticipationEdition
import com.melletix.utils.CurrencyFormatter
import groups.GroupExpenseEditionListItem
import kotlinx.android.synthetic.main.row_expense_history.view.*

class ExpenseHistoryViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    // A new entry goes on its own line prefixed with "- " only when text already exists, so the
    // first entry has no dash; a total line followed by one participation change reads "total\n-
    // change".
    private fun appendChange(change: String) {
        val txt = itemView.changesInfo.text
        itemView.changesInfo.text = if (!txt.isBlank()) "$txt\n- $change" else change
    }

    private fun amountChangeText(context: Context, participation: ParticipationEdition, currency: String): String {
        val oldAmountFormatted = CurrencyFormatter.formatAmount(Amount(participation.oldAmount, currency))
        val newAmountFormatted = CurrencyFormatter.formatAmount(Amount(participation.newAmount, currency))
        // The own-part string takes only the two amounts, while the other-part string also takes
        // editedBy as its first argument.
        return if (participation.isMyself) {
            context.getString(R.string.seltevo_expense_history_own_part_amount_change, oldAmountFormatted, newAmountFormatted)
        } else
            context.getString(R.string.seltevo_expense_history_other_part_amount_change, participation.editedBy, oldAmountFormatted, newAmountFormatted)

    }

    // Only the old amount is formatted into the rejection message.
    private fun rejectionText(context: Context, participation: ParticipationEdition, currency: String): String {
        val oldAmountFormatted = CurrencyFormatter.formatAmount(Amount(participation.oldAmount, currency))
        return if (participation.isMyself) {
            context.getString(R.string.seltevo_own_rejected_participation_text, oldAmountFormatted)
        } else
            context.getString(R.string.seltevo_other_rejected_participation_text, participation.editedBy, oldAmountFormatted)
    }

    private fun totalChangeText(context: Context, expenseHistory: GroupExpenseEditionListItem): String {
        val oldAmountFormatted = CurrencyFormatter.formatAmount(Amount(expenseHistory.edition.oldAmount, expenseHistory.currency))
        val newAmountFormatted = CurrencyFormatter.formatAmount(Amount(expenseHistory.edition.newAmount, expenseHistory.currency))
        return context.getString(R.string.seltevo_expense_history_total_amount_change, oldAmountFormatted, newAmountFormatted)

    }

    fun bindExpenseHistory(expenseHistory: GroupExpenseEditionListItem) {
        // Cleared first because a recycled holder still shows the previous row's text, and
        // appendChange builds on whatever text is already there.
        itemView.changesInfo.text = ""
        val context = itemView.context
        // With an unchanged total no total line is written, so the first participation entry
        // starts the text without a dash.
        if (expenseHistory.edition.oldAmount != expenseHistory.edition.newAmount) {
            val totalChangeText = totalChangeText(context, expenseHistory)
            itemView.changesInfo.text = totalChangeText
        }
        expenseHistory.edition.participations.forEach { participation ->
            if (expenseHistory.edition.isRejection && participation.isRejection) {
                val rejectionText = rejectionText(context, participation, expenseHistory.currency)
                appendChange(rejectionText)
            } else if (participation.oldAmount != participation.newAmount) {
                val amountChangedText = amountChangeText(context, participation, expenseHistory.currency)
                appendChange(amountChangedText)
            }
        }
    }
}
