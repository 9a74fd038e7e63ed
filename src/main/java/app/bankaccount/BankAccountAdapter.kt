/*
 * Binds a mixed list of Typed rows to a RecyclerView, where each row's type value picks both the
 * view holder that is built and the callback it gets. Bank account rows pass their item and the
 * tapped View to bankAccountOnClick, while the add row calls onAddBankAccountClick.
 * onCreateViewHolder and onBindViewHolder must agree on the same two view-type codes, which
 * getItemViewType reads from the items themselves.
 */
package app.bankaccount

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.EmptyViewHolder
import app.money.adapters.AddItemViewHolder
import app.money.adapters.BankAccountViewHolder
import app.typed.Typed
import com.melletix.bluerocket.view.cells.ActionCell
import app.paymentitems.ActionItemType as AddItemType
import app.paymentitems.BankAccountListItemType
import com.melletix.presentation.bank_account.BankAccountView
import com.melletix.utils.ListSyncAdapter

class BankAccountAdapter(
        dataSet: List<Typed>,
        private val bankAccountOnClick: (BankAccountListItemType, View) -> Unit,
        private val onAddBankAccountClick: () -> Unit,
) : ListSyncAdapter<Typed>(dataSet) {


    /**
     * The row's own type value serves as the view type, so an item whose type matches neither code
     * gets an EmptyViewHolder and is never bound.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // bank account row
            10187817 -> {
                // The cast assumes every item with this type code is a BankAccountListItemType;
                // any other class carrying the same code would throw ClassCastException here.
                val item = items[position] as BankAccountListItemType
                (holder as BankAccountViewHolder).bind(item, bankAccountOnClick)
            }

            // "add bank account" row
            182022318 -> {
                val item = items[position] as AddItemType
                (holder as AddItemViewHolder).bind(item, onAddBankAccountClick)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType){
            182022318 -> {
                AddItemViewHolder(ActionCell(parent.context).apply {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the full width
                    // and its height fits its content.
                    layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
                })
            }
            10187817 -> {
                BankAccountViewHolder(BankAccountView(parent.context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                })
            }
            else -> EmptyViewHolder(View(parent.context))
        }

    }
}
