package app.contacts8

import androidx.recyclerview.widget.RecyclerView

import com.melletix.R
import com.melletix.bluerocket.view.cells.InfoCell
import com.melletix.utils.ViewUtils.getThemeColor

class BankTransferViewHolder(v: InfoCell) :
        RecyclerView.ViewHolder(v) {
    private val cell: InfoCell = v

    fun bind(type: BankTransferItem, onBankTransferSelect: (BankTransferItem) -> Unit) {
        // The listener is set again on every bind, so a recycled holder reports the item it
        // currently shows.
        itemView.setOnClickListener {
            onBankTransferSelect.invoke(type)
        }
        val context = itemView.context
        // The title is fixed, and the bound item only supplies the click payload.
        cell.title = context.getString(R.string.bank_transfer_pay_contacts)
        cell.setLeadingIcon(
                R.drawable.ic_bank_br,
                itemView.context.getThemeColor(R.attr.verse_white),
                context.getThemeColor(R.attr.verse_main)
        )
    }
}
