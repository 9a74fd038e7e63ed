/*
 * Renders Transaction models as inflated rows and forwards user actions through two callbacks.
 * createViewHolder inflates TransactionRowBinding and gives the holder both callbacks. bind first
 * sets the row click, then optionally applies a top-margin card layout. It then hands the
 * transaction, callbacks and amountHidden flag to the embedded transaction view, and finally adds
 * the optional reward and date texts.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.binding.TransactionRowBinding
import app.extensions.layoutInflater
import app.res.ViewIds
import text.TextValue
import text.resolveText
import app.transactions2.TransactionViewAction
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.home.tab.transactions.TransactionActionType

class TransactionDelegate(
    private val onTransactionViewActions: (TransactionViewAction) -> Unit = {},
    private val onRemindDisabledAction: () -> Unit = {},
) : AbstractDelegate<TransactionDelegate.Model, TransactionDelegate.TransactionViewHolder>(
    viewType = R.layout.row_transaction,
    isForViewType = { it is Model },
) {
    data class Model(
        override val listId: String,
        val transaction: Transaction,
        val amountHidden: Boolean = false,
        val hasSpacer: Boolean = true,
        val dateText: TextValue? = null,
    ) : ListItem

    class TransactionViewHolder(
        private val binding: TransactionRowBinding,
        private val onTransactionViewActions: (TransactionViewAction) -> Unit,
        private val onRemindDisabledAction: () -> Unit,
    ) : DelegateViewHolder(binding.root) {
        fun bind(data: Model) {
            setClickListener(data)
            // applyCardLayout runs only when hasSpacer is true. When it is false, bind makes no
            // elevation or margin change.
            if (data.hasSpacer) {
                applyCardLayout()
            }
            binding.transaction.bindTransaction(
                data.transaction,
                onTransactionViewActions,
                onRemindDisabledAction,
                data.amountHidden,
            )

            val cashbackTitle = data.transaction.cashbackText
            val cashbackText = data.transaction.cashbackAmount
            // Reward text is set only when both cashbackText and cashbackAmount are non-null. If
            // either is missing, no reward call is made.
            if (cashbackTitle != null && cashbackText != null) {
                binding.transaction.setRewardText(cashbackTitle, cashbackText)
            }
            // When dateText is null, the sub-amount text is not touched here.
            data.dateText?.let { dateText ->
                binding.transaction.setSubAmountText(dateText.resolveText(binding.root.resources).toString())
            }
        }

        private fun setClickListener(data: Model) {
            // The listener captures data, so each bind replaces it with one for the current
            // transaction.
            binding.root.setOnClickListenerSafe {
                onTransactionViewActions(
                    TransactionViewAction(
                        containerView = binding.root,
                        transactionImageView = binding.transaction.findCachedView(ViewIds.v2) as ImageView?,
                        transaction = data.transaction,
                        actionType = TransactionActionType.TX_DETAIL,
                    )
                )
            }
        }

        private fun applyCardLayout() {
            binding.root.elevation = 0f
            // The ViewGroup.LayoutParams copy constructor keeps only width and height. setMargins
            // then sets left, right and bottom to 0 and top to spacing_1dp in pixels; for example,
            // if that dimension is 1dp, it becomes 3 px at density 3.
            val params = FrameLayout.LayoutParams(binding.root.layoutParams).apply {
                setMargins(0, binding.root.resources.getDimensionPixelSize(R.dimen.spacing_1dp), 0, 0)
            }
            binding.root.layoutParams = params
        }
    }

    override fun createViewHolder(parent: ViewGroup): TransactionViewHolder {
        // attachToRoot is false, so the row is not attached here. The parent is passed only so the
        // root's layout params are built from it.
        val binding = TransactionRowBinding.inflate(parent.layoutInflater, parent, false)
        return TransactionViewHolder(binding, onTransactionViewActions, onRemindDisabledAction)
    }

    // position and payloads are ignored, so every bind is a full rebind.
    override fun bindViewHolder(
        holder: TransactionViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>,
    ) = holder.bind(data)
}
