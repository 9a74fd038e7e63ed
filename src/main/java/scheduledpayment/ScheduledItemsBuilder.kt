/*
 * Turns scheduled payment responses into list rows for display. buildItems splits the responses by
 * their rrule text. One-time payments are described by their next payment date, and recurring ones
 * by their parsed recurrence rule. Each group becomes a title header followed by one action row
 * per payment, and the one-time section comes before the recurring section. Every row shows a
 * trash icon and uses the payment id as its list id.
 */
package scheduledpayment

import adapter.delegate.ListItem
import app.extensions.plus
import app.home.cells.ActionCellAdapter
import app.home.cells.TitleDelegate
import text.ResourceText
import text.TextValue2
import com.melletix.R
import com.melletix.data.model.scheduledpayment.ScheduledPaymentResponse
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.formatDate
import scheduledpayment.recurrence.RecurrenceRule

object ScheduledItemsBuilder {

    private fun buildOneTimeItems(items: List<ScheduledPaymentResponse>): List<ListItem> {
        // An empty group returns no rows at all, so no section header appears without entries.
        if (items.isEmpty()) return emptyList()
        return items
            .map { item ->
                val amount = CurrencyFormatter.formatCurrencyNoSymbol(item.amount, item.currency)
                // nextDatePayment is multiplied by 1000 because formatDate takes milliseconds, so
                // a value of 2 becomes 2000.
                val description = formatDate(milliseconds = item.nextDatePayment * 1000, format = "dd MMMM yyyy")
                toItem(item, amount, description)
            }
            .let { itemModels ->
                TitleDelegate.Model(
                    listId = "ONE_TIME_HEADER_ID",
                    title = ResourceText(R.string.scheduled_p2p_list_once)
                ).plus(itemModels)
            }
    }

    private fun buildRecurringItems(items: List<ScheduledPaymentResponse>): List<ListItem> {
        if (items.isEmpty()) return emptyList()
        return items
            .map { item ->
                val amount = CurrencyFormatter.formatCurrencyNoSymbol(item.amount, item.currency)

                // An rrule that RecurrenceRule cannot parse gives a row with an empty description
                // rather than an error.
                val description = RecurrenceRule.parse(item.rrule)?.toDisplayString() ?: ""

                toItem(item, amount, description)
            }
            .let { itemModels ->
                TitleDelegate.Model(
                    listId = "RECURRENT_TIME_HEADER_ID",
                    title = ResourceText(R.string.scheduled_p2p_list_recurring)
                ).plus(itemModels)
            }
    }

    /**
     * Builds one action row whose title fills the list-element string with the formatted amount
     * and the recipient name; the recipient picture comes from a URL.
     */
    private fun toItem(item: ScheduledPaymentResponse, amount: String, description: String):
            ActionCellAdapter.Model {
        return ActionCellAdapter.Model(
            listId = item.id,
            title = ResourceText(
                R.string.scheduled_p2p_list_element_title,
                amount,
                item.destination.name
            ),
            description = TextValue2(description),
            iconFromUrl = item.destination.pictureUrl,
            mode = ActionCellAdapter.Model.ActionMode.Icon(
                icon = R.drawable.ic_trash_br,
                color = R.color.verse_main
            )
        )
    }

    fun buildItems(items: List<ScheduledPaymentResponse>): List<ListItem> {
        // Entries whose rrule contains the text "COUNT=1" go under the key true (one-time), and
        // all others go under false (recurring); a missing group falls back to an empty list.
        val oneTimeItems = items.groupBy { it.rrule.contains("COUNT=1") }

        // Flattening keeps the one-time section ahead of the recurring section.
        return listOf(
            buildOneTimeItems(oneTimeItems[true] ?: emptyList()),
            buildRecurringItems(oneTimeItems[false] ?: emptyList())
        ).flatten()
    }
}
