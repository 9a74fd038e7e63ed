/*
 * Payment action that moves money between the user's wallets. The title depends on the destination
 * wallet and on the wallet action string. submit starts a "WALLET_SEND" payment that carries the
 * tag, note, both wallets and the action, and no bank account.
 */
package app.payments.actions

import app.base.BaseActivity
import text.ResourceText
import text.TextValue
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.multiwallets.WalletInfo

class WalletSendOption(private val activity: BaseActivity) : PaymentAction {
    /**
     * Unlike the IBAN and withdraw options shown, this one overrides isEnabledByDefault to true.
     */
    override fun isEnabledByDefault() = true

    override fun isCurrencySelectable() = true

    override fun getTitle(info: TitleDisplayInfo): TextValue {
        // Without a destination wallet, the generic send title is returned and walletAction is
        // never examined.
        val toWallet = info.toWallet ?: return ResourceText(R.string.transfer_confirmation_send_title)
        return when (info.walletAction) {
            "ADD_MONEY" -> {
                // A wallet with no alias is titled as the main wallet. For example, a null alias
                // gives the add-money text formatted with the main wallet title.
                val walletTitle = toWallet.alias ?: ResourceText(R.string.txlist_ui_main_wallet_title)
                ResourceText(R.string.add_money_to_wallet_title, walletTitle)
            }
            "MOVE_MONEY" -> {
                // Same alias fallback as the add-money case, but with the move-money text.
                val walletTitle = toWallet.alias ?: ResourceText(R.string.txlist_ui_main_wallet_title)
                ResourceText(R.string.move_money_to_wallet_title, walletTitle)
            }
            else -> {
                // Null or unrecognized actions get the generic send title even when a destination
                // wallet exists.
                ResourceText(R.string.transfer_confirmation_send_title)
            }
        }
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
        // The tag and note are forwarded positionally, and the contacts, label, reference,
        // category, bank account and transferItem arguments are not forwarded.
        activity.appManager.startPayment(
            this.activity,
            "WALLET_SEND",
            amount,
            currency,
            tag,
            null,
            null,
            null,
            note,
            null,
            sourceWallet = sourceWallet,
            destinationWallet = destinationWallet,
            walletAction = walletSendAction
        )
    }

    /**
     * The flow is started without asking for a recipient.
     */
    override fun requiresRecipient() = false

    private val title: String = ""
}
