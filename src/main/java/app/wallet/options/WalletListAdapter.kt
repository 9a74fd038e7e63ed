/*
 * Shows a mixed list of Typed items in a RecyclerView, where each item's type is an index into
 * WalletTransactionViewType. onCreateViewHolder picks a layout and holder from that index, and
 * onBindViewHolder casts both item and holder to the matching classes, so an item's type must
 * agree with its class. updateItems swaps the contents and lets DiffUtil redraw only the rows that
 * changed.
 */
package app.wallet.options

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.EmptyViewHolder
import app.base.PagedAdapter
import app.base.TitleDetailViewHolder
import app.transactions2.TransactionViewAction
import app.typed.Typed
import com.melletix.R
import com.melletix.presentation.multiwallets.WalletTransactionViewType

class WalletListAdapter(
  dataSet: MutableList<Typed>,
  private val onClickAction: (TransactionViewAction) -> Unit
) : PagedAdapter<Typed>(dataSet) {

  override fun getItemCount() = items.size

  /**
   * The raw type value is used as the view type, so it must be a valid WalletTransactionViewType
   * ordinal.
   */
  override fun getItemViewType(position: Int) = items[position].type

  /**
   * Widens the inherited removal to public; it returns whatever the base class returns.
   */
  public override fun removeItemAt(position: Int): Typed? = super.removeItemAt(position)

  fun updateItems(newList: MutableList<Typed>) {
    // calculateDiff runs synchronously, so the old contents are read here before items.clear()
    // empties the list on the next line.
    val diffResult = DiffUtil.calculateDiff(WalletItemDiffCallback(items, newList))
    items.clear()
    items.addAll(newList)
    diffResult.dispatchUpdatesTo(this)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i1: Int) {
    super.onBindViewHolder(holder, i1)
    val item = items[i1]
    // An out-of-range type throws ArrayIndexOutOfBoundsException here.
    val viewType = WalletTransactionViewType.values()[item.type]
    when (viewType) {
      WalletTransactionViewType.TRANSACTION -> {
        val transactionItem = item as TransactionItem
        (holder as TransactionViewHolder).bind(transactionItem)
      }
      // UNKNOWN rows get an EmptyViewHolder, so there is nothing to bind.
      WalletTransactionViewType.UNKNOWN -> {
      }
      else -> {
        val headerItem = item as WalletHeaderItem
        // A resource title is resolved through the row's context; if titleRes is null, nothing is
        // set on the row.
        if (headerItem.hasOnlyTitleRes()) {
          headerItem.titleRes?.let {
            (holder as TitleDetailViewHolder).setTitleAndDetail(holder.itemView.context.getString(it))
          }
        } else {
          (holder as TitleDetailViewHolder).setTitleAndDetail(headerItem.title)
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val viewTypeEnum = WalletTransactionViewType.values()[viewType]
    return when (viewTypeEnum) {
      WalletTransactionViewType.TRANSACTION -> {
        val view =
          LayoutInflater.from(parent.context).inflate(R.layout.row_transaction, parent, false)
        TransactionViewHolder(view, onClickAction)
      }
      WalletTransactionViewType.HEADER -> {
        val view =
          LayoutInflater.from(parent.context).inflate(R.layout.row_simple_header, parent, false)
        TitleDetailViewHolder(view)
      }
      else -> {
        // Types without a layout get a bare empty View.
        EmptyViewHolder(View(parent.context))
      }
    }
  }
}
