/*
 * Builds the detail line for a contact row from a signed balance, choosing a "user owes" or "user
 * loan" string by sign, and carries an admin flag readable through isAdmin.
 */
package groups

import android.content.Context
import android.text.SpannableString
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.utils.CurrencyFormatter
import app.invite.model.ContactListItem
import kotlin.math.abs

open class ContactBalanceListItem(
    contact: Contact,
    sectionName: String? = "",
    val balance: Amount? = null,
    private val admin: Boolean
) : ContactListItem(contact, sectionName) {

    /**
     * Positive balance is formatted as is; negative is turned into its magnitude first, e.g. value
     * -25 becomes Amount(25, same currency); zero or null gives an empty string.
     */
    override fun getDetailText(context: Context): SpannableString = when {
        balance != null && balance.value > 0 -> {
            val amount = CurrencyFormatter.formatAmount(balance)
            SpannableString(context.getString(R.string.seltevo_info_user_owes, amount))
        }
        balance != null && balance.value < 0 -> {
            val posBalance = Amount(abs(balance.value), balance.currency)
            val amount = CurrencyFormatter.formatAmount(posBalance)
            SpannableString(context.getString(R.string.seltevo_info_user_loan, amount))
        }
        else -> SpannableString("")
    }

    fun isAdmin(): Boolean {
        return admin
    }
}
