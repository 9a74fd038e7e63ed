package app.payments.actions

import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.multiwallets.WalletInfo
import text.TextValue

/**
 * Per-flow settings for the amount screen, plus the step that runs when the amount is confirmed.
 */
interface PaymentAction {

    /** Min-amount label resource, or null to omit. */
    fun getMinAmountLabelRes(): Int? = null

    /** Max-amount error resource, or null for the generic one. */
    fun maxAmountError(): Int? = null

    /** Label of the balance line: the formatted balance goes into it. */
    fun balanceLabel(): Int = R.string.amount_view_balance_label

    /** Whether the balance shows even when a currency symbol is set. */
    fun isBalanceAlwaysShown(): Boolean = false

    fun isBalanceVisible(): Boolean = true

    fun isEditable(): Boolean = true

    /** Subtitle resource, or null for no subtitle. */
    fun getSubtitleRes(): Int? = null

    /**
     * Has no default, so every action must say whether the currency can change.
     */
    fun isCurrencySelectable(): Boolean

    /** Title for the given display info. */
    fun getTitle(info: TitleDisplayInfo): TextValue

    /**
     * Actions that override this with false start with the CTA disabled.
     */
    fun isEnabledByDefault(): Boolean = true

    /** CTA resource. */
    fun getCTARes(): Int = R.string.amount_view_cta_next

    /** CTA resource for the given number of participants. */
    fun getCTAResForParticipants(numberOfParticipants: Int): Int = getCTARes()

    /**
     * Has no default; each action must declare whether a recipient is required.
     */
    fun requiresRecipient(): Boolean

    /**
     * Submits the amount. Each implementation uses only the arguments it needs.
     */
    fun submit(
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
    )
}
