/*
 * Payment action for withdrawing to a bank. The title is fixed, and submit starts a "WITHDRAW"
 * payment through the activity's app manager. That payment carries the amount, the currency, the
 * bank account and both wallets.
 */
package app.payments.actions

import app.base.BaseActivity
import text.ResourceText
import text.TextValue
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.multiwallets.WalletInfo

class WithdrawOption(private val activity: BaseActivity) : PaymentAction {
    override fun isCurrencySelectable(): Boolean = true

    override fun getTitle(info: TitleDisplayInfo): TextValue {
        // The title ignores info entirely, so every withdrawal shows the same title.
        return ResourceText(R.string.bank_transfer_amount_view_title)
    }

    override fun submit(
        amount: Long,
        currency: String,
        tag: String?,
        contacts: List<Contact>?,
        note: String?,
        label: String?,
        reference: String?,
        category: String?,
        bankAccount: BankAccount?,
        sourceWallet: WalletInfo?,
        destinationWallet: WalletInfo?,
        walletSendAction: String?,
        transferItem: Contact?
    ) {
        // The tag and note are not forwarded, unlike the wallet send option, but the bank account
        // and both wallets are passed by name.
        activity.appManager.startPayment(
            activity,
            "WITHDRAW",
            amount,
            currency,
            null,
            null,
            null,
            null,
            null,
            null,
            bankAccount = bankAccount,
            sourceWallet = sourceWallet,
            destinationWallet = destinationWallet
        )
    }

    /**
     * The flow is started without asking for a recipient.
     */
    override fun requiresRecipient(): Boolean = false

    private val title: String = ""
}
