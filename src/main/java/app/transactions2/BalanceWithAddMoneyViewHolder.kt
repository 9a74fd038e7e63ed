/*
 * Shows the balance in an AmountDisplayerView next to an add-money button, and both of them call
 * the same onAddMoneyClicked callback. bind puts the display in balance mode and gives it a
 * currency built from the asset and its symbol. It then either reveals the amount and runs
 * bindAmount, or masks the amount. bindAmount also toggles a low-balance label from the number of
 * digits the balance has in major units.
 */
package app.transactions2

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.show
import app.res.ViewIds
import app.ui.util.setOnClickListenerSafe
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.currency.Currency
import com.melletix.utils.CurrencyFormatter
import com.melletix.view.amount_selector.AmountDisplayerView

class BalanceWithAddMoneyViewHolder(v: View, private val onAddMoneyClicked: () -> Unit): RecyclerView.ViewHolder(v) {

    private fun bindAmount(balance: Balance) {
        itemView.findViewById<AmountDisplayerView>(ViewIds.amount_displayer_view).currentAmount = balance.balance
        val countDigits = CurrencyFormatter.countDigitsInMajorUnits(balance.balance)
        // isSingleIntegerDigit is true for counts below 2, so a balance with zero or one digit in
        // major units shows the label.
        if (countDigits.isSingleIntegerDigit()) {
            itemView.findViewById<TextView>(ViewIds.low_balance_label).show()
        } else {
            itemView.findViewById<TextView>(ViewIds.low_balance_label).hide()

        }
    }

    private fun bindCurrency(balance: Balance) {
        itemView.findViewById<AmountDisplayerView>(ViewIds.amount_displayer_view).setCurrency(
            Currency(
                balance.asset,
                CurrencyFormatter.getCurrencySymbol(balance.asset),
                balance.asset
            )
        )
    }

    fun bind(balance: Balance, showAmount: Boolean) {
        itemView.findViewById<LinearLayout>(ViewIds.add_money).setOnClickListenerSafe {
            handleAddMoneyClick(
                this, it
            )
        }
        val amountDisplayerView = itemView.findViewById<AmountDisplayerView>(ViewIds.amount_displayer_view)
        amountDisplayerView.setOnClickListenerSafe{
            handleAmountClick(
            this, it)

        }
            amountDisplayerView.setMode(AmountDisplayerView.Mode.BALANCE)
        bindCurrency(balance)
        if (showAmount) {
            amountDisplayerView.setAmountHidden(false)
            bindAmount(balance)
        } else {
            // When masked, bindAmount is skipped, so the low-balance label keeps the visibility it
            // had from this holder's previous bind.
            amountDisplayerView.setAmountHidden(true)
        }
    }

    private fun Int.isSingleIntegerDigit(): Boolean {
        return this < 2
    }

    companion object {
        private fun handleAddMoneyClick(holder: BalanceWithAddMoneyViewHolder, view: View) {
            holder.onAddMoneyClicked()
        }

        /**
         * Tapping the amount fires the same callback as the add-money button.
         */
        private fun handleAmountClick(holder: BalanceWithAddMoneyViewHolder, view: View) {
            holder.onAddMoneyClicked()
        }
    }
}
