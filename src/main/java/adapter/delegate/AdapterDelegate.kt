package adapter.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Delegate to manage the inflation and binding logic for a specific ViewType.
 */
interface AdapterDelegate<T : ListItem, VH : RecyclerView.ViewHolder> {
    /**
     * Must be unique among the delegates given to one DelegateManager, since lookups go by this
     * key.
     */
    val viewType: Int

    fun createViewHolder(parent: ViewGroup): VH

    /**
     * Decides which delegate renders an item; the first matching delegate wins.
     */
    fun isForViewType(position: Int, data: Any): Boolean

    fun bindViewHolder(holder: VH, data: T, pos: Int, payloads: List<Any>)
}
