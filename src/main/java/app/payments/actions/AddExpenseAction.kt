/*
 * Plugs the add-expense case into the shared amount screen through PaymentAction: fixed settings
 * tell the screen its title and CTA, that a recipient is needed and that currency cannot be
 * chosen, and submit hands the entered amount to the group flow. The action starts disabled.
 */
package app.payments.actions

import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.multiwallets.WalletInfo
import text.ResourceText

class AddExpenseAction(private val activity: BaseActivity) : PaymentAction {

    private val emptyText = ""

    override fun getMinAmountLabelRes() = null
    override fun getSubtitleRes() = null
    override fun isCurrencySelectable() = false
    /**
     * The title ignores the display info, so it stays the same whatever contact or wallet is
     * chosen.
     */
    override fun getTitle(info: TitleDisplayInfo) = ResourceText(R.string.app_request_total_amount)
    override fun isEnabledByDefault() = false
    override fun getCTARes() = R.string.amount_view_cta_next
    /**
     * The participant count does not change the CTA; it falls back to the generic next label.
     */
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
        // Contacts, description, reference and memo are passed by position; message holds the
        // payer's member id. Note, bank account and the wallets are not forwarded.
        activity.appManager.openGroupFlow(
            activity, "ADD_EXPENSE", amount, currency,
            contacts, description, reference, null, memo,
            memberId = message
        )
    }
}
