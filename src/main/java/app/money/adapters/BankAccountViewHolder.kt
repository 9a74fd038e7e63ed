/*
 * Binds a non-selectable bank account row with a bank icon, account text and a container click
 * that passes the item and view to the callback. The currency and default labels are hidden on
 * every bind, and the badge image follows item.hasBadge(). Text placement works like the
 * selectable variant: the secondary line is shown first and setAccountText may hide it again, so a
 * recycled row is reset each time.
 */
package app.money.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.extensions.normalizeSpaces
import app.extensions.hide
import app.extensions.show
import app.paymentitems.BankAccountListItemType
import app.res.ViewIds
import com.melletix.R

class BankAccountViewHolder(
    v: View
) : RecyclerView.ViewHolder(v) {

    fun bind(
        item: BankAccountListItemType,
        bankAccountOnClick: (BankAccountListItemType, View) -> Unit
    ) {
        itemView.findViewById<ImageView>(ViewIds.imageIcon).setImageResource(R.drawable.ic_bank)
        itemView.findViewById<ConstraintLayout>(ViewIds.container).setOnClickListener {
            bankAccountOnClick(item, it)
        }

        // This reset is needed because a previous item with a blank name may have hidden this
        // line, and setAccountText never shows it.
        showSecondaryText()
        setAccountText(
            item.accountNumberMasked,
            item.name.normalizeSpaces()
        )

        itemView.findViewById<TextView>(ViewIds.textCurrency).hide()

        itemView.findViewById<TextView>(ViewIds.textDefault).hide()

        if (item.hasBadge()) {
            itemView.findViewById<AppCompatImageView>(ViewIds.imageBadge).show()
        } else {
            itemView.findViewById<AppCompatImageView>(ViewIds.imageBadge).hide()
        }
    }

    private fun showSecondaryText() {
        itemView.findViewById<TextView>(ViewIds.textSecondary).show()
    }

    private fun setAccountText(accountNumber: String?, displayName: String?) {
        // A null masked number leaves the primary and secondary text unchanged from the earlier
        // binding.
        if (accountNumber == null) return
        if (displayName != null && !displayName.isBlank()) {
            itemView.findViewById<TextView>(ViewIds.textPrimary).text = displayName
            itemView.findViewById<TextView>(ViewIds.textSecondary).text = accountNumber
        } else {
            itemView.findViewById<TextView>(ViewIds.textPrimary).text = accountNumber
            itemView.findViewById<TextView>(ViewIds.textSecondary).hide()
        }
    }
}
