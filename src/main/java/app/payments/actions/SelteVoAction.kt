/*
 * Sets up the amount screen for a partial payment that starts disabled and needs no recipient;
 * submit opens a confirmation built from the reference and amount.
 */
package app.payments.actions

import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.multiwallets.WalletInfo
import text.ResourceText

class SelteVoAction(private val activity: BaseActivity) : PaymentAction {

    private val emptyText = ""

    override fun getMinAmountLabelRes() = null
    override fun getSubtitleRes() = null
    override fun isCurrencySelectable() = false
    /**
     * The title is fixed and does not depend on the display info.
     */
    override fun getTitle(info: TitleDisplayInfo) = ResourceText(R.string.seltevo_amount_partial_pay_title)
    override fun isEnabledByDefault() = false
    override fun getCTARes() = R.string.amount_view_cta_next
    override fun getCTAResForParticipants(numberOfParticipants: Int) = getCTARes()
    override fun requiresRecipient() = false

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
        // The reference is required: when it is null, nothing opens and the amount is dropped.
        // Currency and every other argument are not used.
        reference?.let { activity.appManager.openFenvoRioConfirmation(activity, it, amount) }
    }
}
