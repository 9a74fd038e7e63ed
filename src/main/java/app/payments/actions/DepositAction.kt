/*
 * Configures the amount screen for deposits, which show a minimum-amount label, start enabled and
 * need no recipient, and on submit opens the payment flow with only the amount and currency.
 */
package app.payments.actions

import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.multiwallets.WalletInfo
import text.ResourceText

class DepositAction(private val activity: BaseActivity) : PaymentAction {

    private val emptyText = ""

    override fun getMinAmountLabelRes() = R.string.deposit_screen_min_amount
    override fun getSubtitleRes() = null
    override fun isCurrencySelectable() = false
    override fun getTitle(info: TitleDisplayInfo) = ResourceText(R.string.settings_list_deposit)
    override fun isEnabledByDefault() = true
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
        // All six remaining positional slots are null, so note, description, reference, the
        // wallets and every other submit argument are dropped; since currency is not selectable
        // here, the currency is whatever the screen passes in.
        activity.appManager.openPaymentFlow(
            activity, "DEPOSIT", amount, currency,
            null, null, null, null, null, null
        )
    }
}
