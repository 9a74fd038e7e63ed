/*
 * Describes one user action on a transaction row. Every field defaults to null, so callers set
 * only what the action needs.
 */
package app.transactions2

import android.view.View
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.home.tab.transactions.TransactionActionType

data class TransactionViewAction(
    val containerView: View? = null,
    val transactionImageView: View? = null,
    val transaction: Transaction? = null,
    val actionType: TransactionActionType? = null,
    val deepLink: String? = null
)
