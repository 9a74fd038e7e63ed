/*
 * Shows one exchange line: the source amount, followed by the rate when there is one, and the
 * exchanged amount.
 */
package transfers

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.formatAmount
import app.res.ViewIds
import com.melletix.data.model.transaction.TransferExchange

class TransferExchangeViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    @SuppressLint("SetTextI18n")
    fun bind(item: TransferExchange) {
        val rate = item.rate
        // The rate gets two decimals in the default locale, so 1.2345 appends " x 1.23"; a null
        // rate appends nothing.
        val rateString = if (rate != null) {
            " x " + String.format("%.2f", item.rate)
        } else {
            ""
        }
        itemView.findViewById<TextView>(ViewIds.amountToExchange)
            .text = "${item.amountToExchange.formatAmount()}$rateString"
        itemView.findViewById<TextView>(ViewIds.exchangedAmount)
            .text = item.exchangedAmount.formatAmount()
    }
}
