/*
 * Fills a transaction detail screen from one Transaction: the title, a merchant or message line,
 * the amount, a before-and-after balance row and a coloured status label. The caller supplies the
 * views through DetailUi, and bind stores the transaction in shared state before it runs the
 * per-view binders in a fixed order. Each binder either writes and shows its view or hides it, so
 * binding a different transaction resets every view it touches.
 */
package app.transactions2

import android.content.Context
import android.content.res.Resources
import android.widget.TextView
import app.bootstrap.ifAllNotNull
import com.melletix.R
import com.melletix.data.model.FormattedText
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.home.tab.transactions.detail.TransactionDetailRowView
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.SpannedTextFormatter
import com.melletix.utils.ViewUtils.getThemeColor
import com.melletix.utils.ViewUtils
import app.extensions.hide
import app.extensions.show
import app.transactions3.formatText
import app.transactions3.transactionColor

class TransactionDetailBinder(
    private val ui: DetailUi,
    private val customTextFormatter: SpannedTextFormatter
) {

    interface DetailUi {
        val titleView: TextView?
        val amountView: TextView?
        val labelView: TextView?
        val messageView: TextView?
        val balanceView: TransactionDetailRowView?
    }

    /**
     * Only bind sets this. The private binders read it, so calling any of them before the first
     * bind makes the lateinit access throw.
     */
    private lateinit var transaction: Transaction

    /**
     * showBalance does double duty. It is the emoji switch for the message and amount binders,
     * while the balance row depends only on the transaction's data.
     */
    fun bind(transaction: Transaction, showBalance: Boolean = false) {
        this.transaction = transaction
        bindTitle()
        bindMessage(showBalance)
        bindAmount(showBalance)
        bindBalance()
        bindLabel()
    }

    private fun bindAmount(showEmoji: Boolean) {
        val amountView = ui.amountView
        // Both amount and asset are needed; if either is missing, the view is hidden instead of
        // keeping stale text.
        if (transaction.amount != null && transaction.asset != null) {
            amountView?.show()
            if (amountView != null) {
                // In emoji mode no number is shown: the text is the money emoji followed by the
                // currency symbol. Otherwise the minor-unit amount is formatted with its asset.
                amountView.text = if (showEmoji) {
                    amountView.resources?.getString(R.string.emoji_money_with_wings) + CurrencyFormatter.getCurrencySymbol(
                        transaction.asset
                    )
                } else {
                    CurrencyFormatter.formatCurrencyMinor(transaction.amount!!, transaction.asset)
                }
            }
            amountView?.setTextColor(transactionColor(transaction, amountView.context))
        } else {
            amountView?.hide()
        }
    }

    private fun bindBalance() {
        val binderView = ui.balanceView

        // This runs only when the amount, the partial balance and the row view are all present.
        // The run branch hides the row when ifAllNotNull yields null.
        ifAllNotNull(transaction.amount, transaction.partialBalance, binderView) { amount, partialBalance, view ->
            val amountPart = partialBalance.value - amount
            // partialBalance.value is treated as the balance after this transaction, so
            // subtracting amount gives the balance before it. With a value of 1500 and an amount
            // of 500, the row reads the formatted 1000, an arrow, then the formatted 1500.
            val balanceValue = CurrencyFormatter.formatCurrencyMinor(amountPart, partialBalance.currencySymbol) + " ➝️ " +
                    CurrencyFormatter.formatCurrencyMinor(partialBalance.value, partialBalance.currencySymbol)

            val partialBalanceString =
                view.context.getString(R.string.transaction_detail_balance) + " $balanceValue"


            // Only the arrow expression is highlighted with the theme's colorControlNormal. The
            // leading label is not styled by this call.
            view.setText(
                ViewUtils.highlightSubstring(
                    view.context,
                    partialBalanceString,
                    balanceValue,
                    R.attr.colorControlNormal
                ))
        } ?: run {
            binderView.hide()
        }
    }

    private fun bindMessage(showEmoji: Boolean) {
        val messageView = ui.messageView
        // A merchant name takes priority over the formatted message.
        if (!transaction.merchantName.isNullOrEmpty()) {
            messageView?.show()
            messageView?.text = transaction.merchantName
        } else if (!transaction.message?.text.isNullOrEmpty()) {
            if (showEmoji) {
                if (messageView != null) {
                    messageView.text =
                        messageWithEmoji(messageView.resources).formatText(customTextFormatter)
                }
            } else {
                messageView?.text = transaction.message.formatText(customTextFormatter)
            }
            messageView.show()
        } else {
            messageView?.hide()
        }
    }

    // Copy of the message with the "lent" and "borrowed" parts replaced by the money emoji.
    private fun messageWithEmoji(resources: Resources?): FormattedText? {
        val result = transaction.message?.copy()
        // Keys must match exactly. Other format entries keep their text, and a null Resources sets
        // the matched parts' text to null.
        result?.format?.entries?.forEach {
            if (it.key == "lent" || it.key == "borrowed") {
                it.value.text = resources?.getString(R.string.emoji_money_with_wings)
            }
        }
        return result
    }

    private fun bindLabel() {
        val labelView = ui.labelView
        // Failed and pending states only count for GalvoRia-type transactions. A missing type is
        // checked as an empty string.
        val isRequestFailed = transaction.isTransactionStatus("FAILED") && transaction.isGalvoRiaTransaction(transaction.type.orEmpty())
        val isCardTxPending = transaction.isTransactionStatus("PENDING") && transaction.isGalvoRiaTransaction(transaction.type.orEmpty())
        val isRewardsTxPending = isCardTxPending || transaction.isRewards(transaction.type.orEmpty())
        val isCardChargeProcessing = transaction.isTransactionStatus("PROCESSING") && transaction.isTransactionType("VERSE_CARD_WITHHOLD")
        val showTxDetailLabel =
            (transaction.showTxDetails && transaction.isWithdrawal()) || isCardChargeProcessing || isRewardsTxPending
        // statusText returns non-blank text only for CANCELLED, REJECTED or FAILED, and only when
        // a context is given. Every other case ends with the label hidden.
        val text = statusText(transaction, labelView?.context)
        if (!text.isNullOrBlank()) {
            // Red covers cancelled, rejected and GalvoRia failures. Because the text is non-blank
            // here, only a FAILED transaction that is not a GalvoRia one can reach the orange
            // branch.
            if (transaction.isTransactionStatus("CANCELLED") ||
                transaction.isTransactionStatus("REJECTED") ||
                isRequestFailed
            ) {
                labelView?.text = text
                labelView?.setTextColor(
                    getThemeColor(labelView.context, R.attr.redColor)
                )
                labelView?.setBackgroundColor(
                    getThemeColor(labelView.context, R.attr.redBgColor)
                )
                labelView.show()
            } else if (showTxDetailLabel) {
                labelView?.text = text
                labelView?.setTextColor(
                    getThemeColor(labelView.context, R.attr.orangeColor)
                )
                labelView?.setBackgroundColor(
                    getThemeColor(labelView.context, R.attr.orangeBgColor)
                )
                labelView?.show()
            } else {
                labelView?.hide()
            }

        } else {
            labelView?.hide()
        }
    }

    private fun bindTitle() {
        ui.titleView?.let {
            it.text = transaction.title.formatText(customTextFormatter)
        }
    }

    /**
     * Statuses without a label get an empty string, and a null context yields null; bindLabel
     * treats both as blank.
     */
    private fun statusText(model: Transaction, context: Context?): String? = when {
        model.isTransactionStatus("CANCELLED") -> context?.getString(R.string.tx_list_request_cancelled_status)
        model.isTransactionStatus("REJECTED") -> context?.getString(R.string.tx_list_request_rejected_status)
        model.isTransactionStatus("FAILED") -> {
            context?.getString(R.string.movement_details_pending_status_failed)
        }
        else -> ""
    }

    companion object
}
