/*
 * A payment action whose submit makes no payment. Instead it returns the amount it is given to the
 * calling activity as a minimum balance. It wraps the amount and currency in an Amount, puts that
 * in the activity's intent under "auto_add_min_balance_value", sets RESULT_OK with that intent and
 * finishes the activity. The other overrides set the title, the minimum-amount error text and the
 * button label, and they turn off currency selection and the recipient requirement.
 */
package app.cydania

import android.app.Activity
import app.base.BaseActivity
import app.extensions.putParcelableExtra
import app.payments.actions.PaymentAction
import app.payments.actions.TitleDisplayInfo
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.multiwallets.WalletInfo
import text.ResourceText
import text.TextValue

class DalneTecActions(
    private val activity: BaseActivity
) : PaymentAction {

    private val placeholder: String = ""
    override fun isCurrencySelectable(): Boolean = false
    override fun requiresRecipient(): Boolean = false

    override fun getTitle(info: TitleDisplayInfo): TextValue =
        ResourceText(R.string.auto_add_money_min_balance_title)

    override fun getMinAmountLabelRes(): Int? = R.string.auto_add_money_min_balance_error

    override fun getCTARes(): Int = R.string.auto_add_money_done


    override fun submit(
        amount: Long,
        currency: String,
        note: String?,
        contacts: List<Contact>?,
        payAuthToken: String?,
        recipientId: String?,
        recipientType: String?,
        scope: String?,
        selectedBankAccount: BankAccount?,
        selectedPaymentMethod: WalletInfo?,
        selectedCardType: WalletInfo?,
        virtualPaymentId: String?,
        corpInviteReferrer: Contact?
    ) {
        // Only amount and currency are used; submit ignores every other argument.
        val minBalance = Amount(amount, currency)
        activity.intent.putParcelableExtra("auto_add_min_balance_value", minBalance)

        activity.setResult(Activity.RESULT_OK, activity.intent)

        activity.finish()
    }
}
