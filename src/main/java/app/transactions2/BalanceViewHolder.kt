/*
 * Shows an account balance row: the currency symbol plus either the amount split into whole units
 * and two-digit cents, or a placeholder string resource when the balance is masked. bind points
 * the container click at the constructor callback and then takes one of the two private paths. It
 * makes the cents view visible before bindBalanceAmount runs, because that method keeps the view
 * shown only if it is already visible.
 */
package app.transactions2

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.show
import app.res.ViewIds
import com.melletix.R
import com.melletix.data.model.balance.Balance
import com.melletix.utils.CurrencyFormatter
import com.melletix.view.AutoresizeTextView
import java.text.NumberFormat

class BalanceViewHolder(v: View, private val onBalanceClicked: () -> Unit): RecyclerView.ViewHolder(v) {

    companion object {
        /**
         * Ignores the clicked view and only invokes the holder's callback.
         */
        private fun handleBalanceClick(holder: BalanceViewHolder, view: View) {
            holder.onBalanceClicked()
        }
    }

    private fun bindBalanceAmount(balance: Balance) {
        itemView.findViewById<TextView>(ViewIds.currency_symbol).text = CurrencyFormatter.getCurrencySymbol(balance.asset)

        val balanceValue = balance.balance
        val nf = NumberFormat.getInstance()
        // The balance is in minor units and Long division drops the cents, so 12345 shows as 123
        // with the locale's grouping.
        itemView.findViewById<AutoresizeTextView>(ViewIds.balance_amount).text = nf.format(balanceValue / 100)
        // The remainder gives the cents: 1205 leaves 5, which the leading-zero rule below shows as
        // "05".
        val centsString = balanceValue % 100
        val ifZero = centsString < 10

        itemView.findViewById<TextView>(ViewIds.balance_cents).apply {
            // Cents below ten get a leading zero; the view is hidden when already hidden or when there are no cents
            text = (if (ifZero) "0" else "") + centsString.toString()
            visibility = if (visibility != View.VISIBLE) View.GONE else View.VISIBLE
            if (centsString == 0L) visibility = View.GONE
        }
    }

    private fun bindEmptyBalance(balance: Balance) {
        itemView.findViewById<TextView>(ViewIds.balance_cents).hide()
        itemView.findViewById<AutoresizeTextView>(ViewIds.balance_amount).text = itemView.resources.getString(R.string.emoji_shushing_face)
        itemView.findViewById<TextView>(ViewIds.currency_symbol).text = CurrencyFormatter.getCurrencySymbol(balance.asset)
    }

    fun bind(balance: Balance, showBalance: Boolean) {
        // Set again on every bind because the same holder is reused for different rows.
        itemView.findViewById<RelativeLayout>(ViewIds.balance_container).setOnClickListener { handleBalanceClick(this, it) }
        if (showBalance) {
            itemView.findViewById<TextView>(ViewIds.balance_cents).show()
            bindBalanceAmount(balance)
        } else {
            bindEmptyBalance(balance)
        }
    }
}
