/*
 * Sets up the amount screen for asking several contacts for money. The title depends on how many
 * participants there are and whether the current user is one of them, and submit opens the group
 * flow with the split-request type.
 */
package app.payments.actions

import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.multiwallets.WalletInfo
import text.ResourceText
import text.TextValue

/**
 * Chooses between the split title and the plain request title when there are two or more
 * participants.
 */
private enum class SplitMode { SPLIT, REQUEST }

class SplitRequestAction(private val activity: BaseActivity) : PaymentAction {

    private val emptyText = ""

    /**
     * SPLIT when the current user is among the contacts, REQUEST otherwise.
     */
    private fun resolveSplitMode(info: TitleDisplayInfo): SplitMode {
        val isPayer = info.contacts.any { it.id == info.myUserId }
        return if (isPayer) SplitMode.SPLIT else SplitMode.REQUEST
    }

    override fun getMinAmountLabelRes() = null
    override fun getSubtitleRes() = null
    override fun isCurrencySelectable() = false
    override fun getTitle(info: TitleDisplayInfo): TextValue {
        val name = TitleNames.titleName(info)
        // For example, no contacts give the total-amount title, and one contact gives the named
        // request title without checking the mode. Three contacts that include myUserId give the
        // split title with 3; three that do not give the generic request title.
        val participantCount = info.contacts.size
        return when {
            participantCount == 0 -> ResourceText(R.string.app_request_total_amount)
            participantCount == 1 -> if (name != null) ResourceText(R.string.request_amount_title, name)
                else ResourceText(R.string.transfer_confirmation_request_title)
            resolveSplitMode(info) == SplitMode.SPLIT -> ResourceText(R.string.amount_view_split_title, participantCount)
            else -> ResourceText(R.string.transfer_confirmation_request_title)
        }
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
        // Contacts, description, reference and memo go by position; note, message, bank account
        // and wallets are not forwarded, and no member id is passed.
        activity.appManager.openGroupFlow(
            activity, "SPLIT_REQUEST", amount, currency,
            contacts, description, reference, null, memo
        )
    }
}
