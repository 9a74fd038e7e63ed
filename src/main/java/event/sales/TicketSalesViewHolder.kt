/*
 * Fills one ticket-type row: the name and price go in the header, and four label-plus-value lines
 * are built as SpannableStrings. In each line only the value part is tinted with the theme's
 * normal_text_color.
 */
package event.sales

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.RecyclerView
import app.binding.TicketSalesRowBinding
import app.ui.util.resolveThemeAttribute
import com.melletix.R

open class TicketSalesViewHolder(
        private val binding: TicketSalesRowBinding
) : RecyclerView.ViewHolder(binding.root) {
    // Builds "<label> <value>" with the value part tinted in the normal text color
    private fun createSpannedText(textRes: Int, text: String, formatValue: String? = null): SpannableString {
        val context = binding.root.context
        val spanColor = context.resolveThemeAttribute(R.attr.normal_text_color)
        var string = context.getString(textRes)
        if (formatValue != null) {
            // Only the fee label passes formatValue, so that string resource must carry a format
            // placeholder for the percent, such as "10%".
            string = String.format(string, formatValue)
        }
        // The span offset below is taken from the label after formatting, so a filled-in percent
        // shifts where the value starts. For example, "Fee 10%" has length 7, so the value tint
        // begins at 8.
        val stringWValue = "$string $text"
        return SpannableString(stringWValue).apply {
            // The value starts right after the label and the space. For example, "Sold" with "12/50"
            // becomes "Sold 12/50" with the tint on characters 5 to 10.
            val start = string.length + 1
            // A flags value of 0 adds the span with no extra flags.
            setSpan(ForegroundColorSpan(spanColor), start, start + text.length, 0)
        }
    }

    /**
     * Sets all six fields on every call, so a recycled holder keeps nothing from its previous row.
     */
    fun bind(item: EventTicketSalesRowInfo) {
        binding.rowName.setTitleText(item.ticketName)
        binding.rowName.setActionText(item.ticketPrice)
        binding.rowTicketsSold.title = createSpannedText(
                R.string.events_details_sales_tickets,
                item.ticketsSold
        )
        binding.rowTicketsValidated.title = createSpannedText(
                R.string.events_details_sales_tickets_validated,
                item.validatedTickets
        )
        binding.rowEarned.title = createSpannedText(
                R.string.events_details_sales_revenue,
                item.earned
        )
        binding.rowFee.title = createSpannedText(
                R.string.events_details_sales_fee,
                item.feePaid,
                item.feePercent
        )
    }
}
