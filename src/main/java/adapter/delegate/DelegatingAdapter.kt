/*
 * RecyclerView adapter that keeps its list in an AsyncListDiffer and hands view type choice,
 * holder creation and binding to delegates through DelegateManager. submitItems diffs the new list
 * in the background. The resulting insert, remove, move and change events then reach this adapter
 * through AdapterListUpdateCallback. Items match by listId and their contents compare by equals. A
 * changed item's getChangePayload result reaches the delegate as a bind payload.
 */
package adapter.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

open class DelegatingAdapter(delegates: List<AdapterDelegate<out ListItem, out RecyclerView.ViewHolder>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(vararg delegates: AdapterDelegate<out ListItem, out RecyclerView.ViewHolder>) : this(delegates.toList())

    private val delegateManager = DelegateManager(delegates)

    private class ListItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {

        // Identity comes only from listId, not from equals.
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem.listId == newItem.listId

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem == newItem
        override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? =
            newItem.getChangePayload(oldItem)

    }

    private val differ = AsyncListDiffer(AdapterListUpdateCallback(this), AsyncDifferConfig.Builder(ListItemDiffCallback()).build())

    fun getItem(position: Int): ListItem = differ.currentList[position]

    fun isLastPosition(position: Int): Boolean = position == differ.currentList.size - 1

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int = delegateManager.getViewType(position, getItem(position))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        (delegateManager.getDelegate(holder.itemViewType) as AdapterDelegate<ListItem, RecyclerView.ViewHolder>).bindViewHolder(holder, getItem(position), position, payloads)
    }

    open fun submitItems(items: List<ListItem>) {
        differ.submitList(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegateManager.getDelegate(viewType).createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Full binds forward with an empty payload list.
        onBindViewHolder(holder, position, emptyList())
    }
}
