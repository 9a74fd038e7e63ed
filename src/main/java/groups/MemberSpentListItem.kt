/*
 * Shows how much a member has spent instead of their balance, while still passing the balance and
 * admin flag to the parent.
 */
package groups

import android.content.Context
import android.text.SpannableString
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.utils.CurrencyFormatter
import kotlin.math.abs

class MemberSpentListItem(contact: Contact, balance: Amount? = null, isAdmin: Boolean, private val totalSpent: Amount? = null)
    : ContactBalanceListItem(contact, balance = balance, admin = isAdmin) {

    override fun getDetailText(context: Context): SpannableString = when {
        // Only a totalSpent above zero is formatted; null, zero or negative falls through to the
        // no-amount text rather than an empty string.
        totalSpent != null && totalSpent.value > 0 -> {
            val posBalance = Amount(abs(totalSpent.value), totalSpent.currency)
            val amount = CurrencyFormatter.formatAmount(posBalance)
            SpannableString(context.getString(R.string.groups_member_spent_amount, amount))
        }
        else -> SpannableString(context.getString(R.string.groups_member_spent_no_amount))
    }
}
