/*
 * Binds one transaction row in a RecyclerView list. It takes the transaction from a
 * TransactionBundle, hands drawing to the TransactionView inside the item, and turns row taps into
 * TX_DETAIL actions sent through transactionActions.
 */
package app.transactions2

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.home.tab.transactions.TransactionActionType
import com.melletix.presentation.home.tab.transactions.TransactionView
import app.res.ViewIds

class TransactionViewHolder(
    itemView: View,
    private val transactionActions: (action: TransactionViewAction) -> Unit,
    private val onRemindDisabledAction: (() -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    private var transaction: Transaction? = null

    fun bind(transactionBundle: TransactionBundle, showBalance: Boolean) {
        transaction = transactionBundle.getTransaction()
        val transactionView = itemView.findViewById<TransactionView>(R.id.transaction)
        if (transaction != null) {
            // The listener reads the transaction property at tap time, so it reports whatever the
            // latest bind stored. The transaction image view is sent along with the tapped
            // container.
            itemView.setOnClickListener {
                transactionActions(
                    TransactionViewAction(
                        containerView = it,
                        transactionImageView = transactionView.findCachedView(ViewIds.transactionImage) as ImageView?,
                        transaction = transaction,
                        actionType = TransactionActionType.TX_DETAIL
                    )
                )
            }
        } else {
            itemView.isClickable = false
        }

        // The row is drawn even when the transaction is null. Actions raised inside the
        // TransactionView go through the same callback as row taps.
        transactionView.bindTransaction(
            transaction,
            transactionActions,
            onRemindDisabledAction,
            showBalance
        )
    }
}
