package app.payments.actions

import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.multiwallets.WalletInfo

/**
 * Input for [PaymentAction.getTitle].
 */
data class TitleDisplayInfo(
    val contactName: String?,
    val contactPhone: String?,
    val username: String?,
    val bankSelected: String?,
    val contacts: List<Contact>,
    val myUserId: String,
    val toWallet: WalletInfo?,
    val walletAction: String?,
)
