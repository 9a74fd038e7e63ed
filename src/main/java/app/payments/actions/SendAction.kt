/*
 * Sets up the amount screen for sending money to a recipient, titled with the recipient's name
 * when one is known. On submit it opens the payment flow with the send type, including wallet
 * details.
 */
package app.payments.actions

import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.multiwallets.WalletInfo
import text.ResourceText
import text.TextValue

class SendAction(private val activity: BaseActivity) : PaymentAction {

    private val emptyText = ""

    override fun getMinAmountLabelRes() = null
    override fun getSubtitleRes() = null
    override fun isCurrencySelectable() = false
    /**
     * A null from TitleNames means there is no contact name, phone or username, so the generic
     * send title is shown.
     */
    override fun getTitle(info: TitleDisplayInfo): TextValue {
        val name = TitleNames.titleName(info)
        return if (name != null) ResourceText(R.string.pay_amount_title, name)
        else ResourceText(R.string.transfer_confirmation_send_title)
    }
    override fun isEnabledByDefault() = true
    override fun getCTARes() = R.string.amount_view_cta_next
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
        // Note and description go by position, while the wallets and wallet action are named
        // arguments; contacts, reference, memo, message, bank account and contact are dropped.
        activity.appManager.openPaymentFlow(
            activity, "SEND", amount, currency,
            note, null, null, null, description, null,
            fromWallet = fromWallet, toWallet = toWallet, walletAction = walletAction
        )
    }
}
