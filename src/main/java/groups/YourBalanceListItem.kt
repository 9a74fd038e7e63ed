/*
 * Describes the current user's own balance in a group: a positive value reads as "you owe", a
 * negative one as "you are owed".
 */
package groups

import android.content.Context
import android.text.SpannableString
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.utils.CurrencyFormatter
import kotlin.math.abs

class YourBalanceListItem(contact: Contact, balance: Amount? = null, isAdmin: Boolean)
    : ContactBalanceListItem(contact, balance = balance, admin = isAdmin) {

    /**
     * Negative balances are shown by magnitude, so -40 appears as 40 under the owed text; zero or
     * null yields an empty string.
     */
    override fun getDetailText(context: Context): SpannableString = when {
        balance != null && balance.value > 0 -> {
            val amount = CurrencyFormatter.formatAmount(balance)
            SpannableString(context.getString(R.string.app_group_you_owe, amount))
        }
        balance != null && balance.value < 0 -> {
            val posBalance = Amount(abs(balance.value), balance.currency)
            val amount = CurrencyFormatter.formatAmount(posBalance)
            SpannableString(context.getString(R.string.app_group_you_are_owed, amount))
        }
        else -> SpannableString("")
    }

    /**
     * Gives this row its own view type id, replacing the inherited one.
     */
    override val type: Int
        get() = 1308221267
}
