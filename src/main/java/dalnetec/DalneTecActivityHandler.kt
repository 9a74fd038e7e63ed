package dalnetec

import android.app.Activity

import androidx.annotation.StringRes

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

class DalneTecActivityHandler(private val activity: BaseActivity) : PaymentAction {
    private val defaultText = ""

    override fun getTitle(info: TitleDisplayInfo): TextValue {
        return ResourceText(R.string.auto_add_money_add_title)
    }

    override fun submit(
        value: Long,
        currency: String,
        note: String?,
        contacts: List<Contact>?,
        reference: String?,
        source: String?,
        destination: String?,
        category: String?,
        bankAccount: BankAccount?,
        fromWallet: WalletInfo?,
        toWallet: WalletInfo?,
        memo: String?,
        recipient: Contact?
    ) {
        // Only value and currency are used; no payment is made here, and the chosen amount goes
        // back to the calling screen.
        val result = Amount(value, currency)
        // The extra is written into the activity's own launch intent, so that intent's existing
        // extras are returned with the amount.
        activity.intent.putParcelableExtra("auto_add_add_value", result)
        // The result must be set before finish() or the caller does not receive it.
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.finish()
    }

    @StringRes
    override fun getCtaRes(): Int {
        return R.string.auto_add_money_done
    }

    @StringRes
    override fun getSubtitleRes(): Int? {
        return R.string.auto_add_money_add_error2
    }

    override fun getMinAmountLabelRes(): Int? {
        return R.string.auto_add_money_add_error
    }

    /**
     * The currency arrives with the submitted amount and the user cannot change it.
     */
    override fun isCurrencySelectable(): Boolean {
        return false
    }

    override fun requiresRecipient(): Boolean {
        return false
    }
}
