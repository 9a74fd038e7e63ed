/*
 * Payment action for IBAN bank transfers. The title names the selected bank when there is one.
 * submit starts a "TRANSFER_IBAN" payment through the activity's app manager, and only the amount,
 * the currency and the bank account reach it.
 */
package app.payments.actions

import app.base.BaseActivity
import text.ResourceText
import text.TextValue
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.multiwallets.WalletInfo

class IbanTransferOption(
    private val activity: BaseActivity
) : PaymentAction {
    override fun isCurrencySelectable(): Boolean = true

    override fun getTitle(info: TitleDisplayInfo): TextValue {
        // With bankSelected set, the transfer_to text is formatted with it. Without it, the
        // generic bank transfer title is used.
        return info.bankSelected?.let {
            ResourceText(R.string.transaction_transfer_to, it)
        } ?: ResourceText(R.string.bank_transfer_pay_contacts)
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
        // The six positional nulls drop the tag and note along with the other optional details,
        // and the contacts, label, reference, category and wallet arguments are not forwarded.
        activity.appManager.startPayment(
            activity,
            "TRANSFER_IBAN",
            amount,
            currency,
            null,
            null,
            null,
            null,
            null,
            null,
            bankAccount = bankAccount
        )
    }

    /**
     * The flow is started without asking for a recipient.
     */
    override fun requiresRecipient(): Boolean = false

    private val title: String = ""
}
