/*
 * Binds one selectable bank account row. It toggles the default label, sets a bank icon, and wires
 * a container click that passes the item and the clicked view to the callback. It then fills the
 * primary and secondary text and a currency label. Because holders are recycled, each bind first
 * shows the secondary line again and then sets each optional view's visibility from the current
 * item. That way an earlier item's state does not carry over, and setAccountText decides which
 * text lands on which line.
 */
package app.money.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.extensions.normalizeSpaces
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.paymentitems.BankAccountListItemType
import app.res.ViewIds
import com.melletix.R

class BankAccountSelectViewHolder(
    v: View
) : RecyclerView.ViewHolder(v) {

    fun bind(
        item: BankAccountListItemType,
        bankAccountOnClick: (BankAccountListItemType, View) -> Unit
    ) {
        itemView.findViewById<TextView>(ViewIds.textDefault).setVisible(
            item.isDefaultBankAccount
        )
        itemView.findViewById<ImageView>(ViewIds.imageIcon).setImageResource(R.drawable.ic_bank)
        itemView.findViewById<ConstraintLayout>(ViewIds.container).setOnClickListener {
            bankAccountOnClick(item, it)
        }

        // This must come before setAccountText, which may hide the secondary line when there is no
        // usable display name.
        showSecondaryText()
        if (item.bankAccountType == 0) {
            setAccountText(item.accountNumberMasked, item.name.normalizeSpaces())
        } else {
            setAccountText(item.accountNumberMasked, item.name.normalizeSpaces())
        }
        item.currency?.let {
            itemView.findViewById<TextView>(ViewIds.textCurrency).show()
            itemView.findViewById<TextView>(ViewIds.textCurrency).text = it
        } ?: itemView.findViewById<TextView>(ViewIds.textCurrency).hide()
    }

    private fun showSecondaryText() {
        itemView.findViewById<TextView>(ViewIds.textSecondary).show()
    }

    private fun setAccountText(accountNumber: String?, displayName: String?) {
        // With a null masked number nothing is written, so both text views keep whatever an
        // earlier binding left in them.
        if (accountNumber == null) return
        // Example: with name "Savings", primary shows "Savings" and secondary the masked number.
        // With a blank or null name, the masked number moves to primary and the secondary line is
        // hidden.
        if (displayName != null && !displayName.isBlank()) {
            itemView.findViewById<TextView>(ViewIds.textPrimary).text = displayName
            itemView.findViewById<TextView>(ViewIds.textSecondary).text = accountNumber
        } else {
            itemView.findViewById<TextView>(ViewIds.textPrimary).text = accountNumber
            itemView.findViewById<TextView>(ViewIds.textSecondary).hide()
        }
    }
}
