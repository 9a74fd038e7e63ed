/*
 * Shows a contact row that reminds the user of a debt, always built with admin false and the
 * default section name.
 */
package groups

import android.content.Context
import android.text.SpannableString
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.utils.CurrencyFormatter
import kotlin.math.abs

class DebtReminderListItem(contact: Contact, balance: Amount?) : ContactBalanceListItem(contact, balance = balance, admin = false) {
    override fun getDetailText(context: Context): SpannableString = when {
        // Unlike the parent, any non-null balance, including zero or positive, is shown as its
        // magnitude in the reminder text.
        balance != null -> {
            val posBalance = Amount(abs(balance.value), balance.currency)
            val amount = CurrencyFormatter.formatAmount(posBalance)
            SpannableString(context.getString(R.string.seltevo_remind_user_debt, amount))
        }
        else -> SpannableString("")
    }
}
