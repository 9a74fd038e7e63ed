/*
 * Dispatches one row action of the transactions list to a TransactionActionUi call. handleAction
 * drops actions without a transaction, works out a reference id, and picks the call by action
 * type, filling null fields with fixed defaults. Types it does not name go to performAction, which
 * does nothing unless the UI overrides it. The companion's Factory builds handlers.
 */
package app.transactions.list

import android.content.Context
import android.view.View
import app.transactions2.TransactionViewAction
import com.melletix.R
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.home.tab.transactions.TransactionActionType
import com.melletix.view.LoadingButton
import io.reactivex.disposables.CompositeDisposable

/**
 * Turns a tapped row action of the transactions list into the matching screen call of its UI.
 */
class TransactionActionHandler(
    private val context: Context,
    private val ui: TransactionActionUi,
    private val disposables: CompositeDisposable
) {

    fun handleAction(action: TransactionViewAction) {
        val transaction = action.transaction ?: return
        // Groups and events travel as the transaction's reference; plain rows use their own id.
        val refId = transaction.refCode ?: transaction.id
        when (action.actionType) {
            TransactionActionType.TX_DETAIL -> {
                // onTransactionOpened runs even when there is no container; only the open call is
                // skipped then, and a missing image view falls back to the container.
                ui.onTransactionOpened()
                val container = action.containerView ?: return
                ui.open(container, action.transactionImageView ?: container, transaction)
            }
            // These three types only open the action's deep link, and do nothing without one.
            TransactionActionType.DEEPLINK, TransactionActionType.ACTION, TransactionActionType.TX_AVATAR ->
                action.deepLink?.let { ui.openUrl(it) }
            // Likes go by the feed entry id when there is one, and by the transaction id
            // otherwise.
            TransactionActionType.TX_LIKES -> ui.likeTransaction(transaction.feedEntryId ?: transaction.id)
            // Cancel and refuse send an empty message and refresh the list once done; by default
            // that refresh is onDismissed.
            TransactionActionType.REQUEST_CANCEL -> ui.cancelRequest(transaction, "") { ui.refreshTransactions() }
            TransactionActionType.REQUEST_REFUSE -> ui.rejectRequest(transaction, "") { ui.refreshTransactions() }
            // Missing fields become defaults: no contact gives an empty name, no amount gives 0,
            // and no message gives empty text.
            TransactionActionType.REQUEST_PAY -> ui.sendPaymentReceipt(transaction.contactInfo ?: "",
                    transaction.amount ?: 0L, transaction.id, transaction.message?.toString() ?: "")
            TransactionActionType.REQUEST_REMIND, TransactionActionType.INVITE_REMIND -> ui.remindInvite(transaction)
            TransactionActionType.PENDING_REMIND -> ui.remindPending(transaction)
            TransactionActionType.PENDING_CANCEL -> ui.cancelPending(transaction, null)
            TransactionActionType.INVITE_CANCEL -> ui.cancelInvite(transaction, "")
            // A missing type becomes empty text; the description resource comes from the action
            // type itself.
            TransactionActionType.VERIFICATION_TIER_1, TransactionActionType.VERIFICATION_TIER_2 ->
                ui.showIllustration(transaction.type ?: "", R.string.app_pending_pay_collect, action.actionType.actionRes)
            TransactionActionType.PENDING_VERIFICATION_TIER_1, TransactionActionType.PENDING_VERIFICATION_TIER_2 ->
                ui.showVerificationRequired()
            // Group and event actions all use refId, so a row with a refCode acts on that
            // reference.
            TransactionActionType.GROUP_SETTLE -> ui.openFenvoRio(refId)
            TransactionActionType.GROUP_SETTLE_REMIND -> ui.remindFenvoRio(refId)
            // The amount goes on as it is, null included.
            TransactionActionType.GROUP_SETTLE_PAY -> ui.settleGroup(refId, transaction.amount)
            TransactionActionType.EVENT_JOIN -> ui.joinEvent(refId)
            // Ignoring an event cancels it by that same reference id.
            TransactionActionType.EVENT_IGNORE -> ui.cancelTransactionById(refId)
            else -> ui.performAction()
        }
    }

    /** The screen side of the row actions. */
    interface TransactionActionUi {
        fun onTransactionOpened()
        fun open(container: View, transactionImage: View, transaction: Transaction)
        fun openUrl(deeplink: String)
        fun remindFenvoRio(id: String)
        fun likeTransaction(entryId: String)
        fun showIllustration(type: String, detailRes: Int, description: Int)
        fun settleGroup(id: String, amount: Long?)
        fun openFenvoRio(id: String)
        fun cancelInvite(transaction: Transaction, message: String)
        fun cancelTransactionById(eventId: String)
        fun remindInvite(transaction: Transaction)
        fun acceptPending(transaction: Transaction)
        fun joinEvent(eventId: String)
        fun openEventJoin(id: String)
        fun cancelPending(transaction: Transaction, cancelButton: LoadingButton?)
        fun rejectRequest(transaction: Transaction, message: String, completionAction: () -> Unit)
        fun blockContact(id: String)
        fun cancelRequest(transaction: Transaction, message: String, completionAction: () -> Unit)
        fun remindPending(transaction: Transaction)
        fun showFenvoRioProgress()
        fun markReceiptSent(transaction: Transaction)
        fun showVerificationRequired()
        fun sendPaymentReceipt(name: String, amount: Long, transactionId: String, formattedMessage: String)
        fun sendMessage(shareText: String)
        fun shareWhatsApp(shareText: String, number: String?)
        fun dismissRequest(transaction: Transaction)
        fun onDismissed()
        /**
         * The default refresh only calls onDismissed; a UI may override it.
         */
        fun refreshTransactions() {
            onDismissed()
        }
        fun performAction() {}
    }

    class Factory {
        fun create(context: Context, ui: TransactionActionUi, disposables: CompositeDisposable) =
                TransactionActionHandler(context, ui, disposables)
    }

    /**
     * One Factory is shared by all callers; it holds no state.
     */
    companion object {
        val factory = Factory()
    }
}
