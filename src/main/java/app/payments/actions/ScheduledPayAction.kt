/*
 * Sets up the amount screen for a scheduled payment to a recipient. On submit it packs amount,
 * currency, note and contact into ScheduledPaymentParams and opens the scheduled payment
 * configuration with them.
 */
package app.payments.actions

import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.multiwallets.WalletInfo
import scheduledpayment.recurrence.ScheduledPaymentParams
import text.ResourceText
import text.TextValue

class ScheduledPayAction(private val activity: BaseActivity) : PaymentAction {

    private val emptyText = ""

    override fun getMinAmountLabelRes() = null
    override fun getSubtitleRes() = null
    override fun isCurrencySelectable() = false
    /**
     * Uses the same name lookup as sending: the resolved name goes into the pay title, else the
     * generic send title is shown.
     */
    override fun getTitle(info: TitleDisplayInfo): TextValue {
        val name = TitleNames.titleName(info)
        return if (name != null) ResourceText(R.string.pay_amount_title, name)
        else ResourceText(R.string.transfer_confirmation_send_title)
    }
    override fun isEnabledByDefault() = true
    /**
     * Uses its own CTA string rather than the generic next label, for any participant count.
     */
    override fun getCTARes() = R.string.scheduled_p2p_amount_cta
    override fun getCTAResForParticipants(numberOfParticipants: Int) = getCTARes()
    override fun requiresRecipient() = true

    override fun submit(
        amount: Long,
        currency: String,
        note: String?,
        contacts: List<Contact>?,
        description: String?,
        reference: String?,
        memo: String?,
        message: String?,
        bankAccount: BankAccount?,
        fromWallet: WalletInfo?,
        toWallet: WalletInfo?,
        walletAction: String?,
        contact: Contact?
    ) {
        // Amount and currency are combined into one Amount and contact is passed by name, so the
        // other ScheduledPaymentParams parameters keep their defaults; description, reference,
        // wallets and the rest are dropped.
        val params = ScheduledPaymentParams(Amount(amount, currency), note, contact = contact)
        activity.appManager.openScheduledPaymentConfig(activity, params)
    }
}
