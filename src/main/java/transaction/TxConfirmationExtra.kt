package transaction

import app.invite.item.EventTransaction
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.multiwallets.WalletInfo

/**
 * The optional extras of a transaction confirmation that AppNavigator.openTxConfirmation hands on
 * to TxConfirmationActivity.createIntent beside type, amount, currency and destination.
 */
data class TxConfirmationExtra(
    val message: String? = null,
    val phoneName: String? = null,
    val eventTransaction: EventTransaction? = null,
    val groupId: String? = null,
    val bankDestination: BankAccount? = null,
    val fromWallet: WalletInfo? = null,
    val toWallet: WalletInfo? = null,
    val walletAction: String? = null,
)
