/*
 * Binds one transaction row: tapping anywhere on it sends a TX_DETAIL action with the clicked
 * view, the avatar image and the transaction. The embedded TransactionView draws the transaction
 * and gets the same action callback.
 */
package app.wallet.options

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.transactions2.TransactionViewAction
import com.melletix.R
import com.melletix.presentation.home.tab.transactions.TransactionActionType
import com.melletix.presentation.home.tab.transactions.TransactionView

class TransactionViewHolder(itemView: View, private val transactionActions: (TransactionViewAction) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(transaction: TransactionItem) {
        val tv = itemView.findViewById<TransactionView>(R.id.transaction)

        // Set again on every bind, so a recycled holder reports the transaction it shows now, not
        // an earlier one.
        itemView.setOnClickListener {
            transactionActions.invoke(
                TransactionViewAction(
                    it,
                    tv.findViewById<ImageView>(ViewIds.avatar),
                    transaction.transaction,
                    TransactionActionType.TX_DETAIL,
                ),
            )
        }

        tv.bindTransaction(transaction.transaction, transactionActions, null, false)
    }
}
