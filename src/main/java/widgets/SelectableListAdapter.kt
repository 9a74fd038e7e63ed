/*
 * Base RecyclerView adapter that inflates one row layout, binds each item through a
 * BindableViewHolder and reports taps by position through selectionCallback.
 */
package widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.utils.ListSyncAdapter

abstract class SelectableListAdapter<M, H: BindableViewHolder<M>>(list: List<M>, private val onSelect: (Int) -> Unit) :
    ListSyncAdapter<M>(list) {

    @LayoutRes
    open fun getLayoutResId() = R.layout.row_list_dialog

    abstract fun selectionCallback(): (Int) -> Unit

    abstract fun createViewHolder(v: View): H

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(getLayoutResId(), parent, false)
        return createViewHolder(view)
    }

    /**
     * Holders that are not BindableViewHolder get only the click listener. The listener captures
     * the position at bind time and is replaced on rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is BindableViewHolder<*>) {
            (holder as BindableViewHolder<M>).bind(item)
        }
        holder.itemView.setOnClickListener { selectionCallback().invoke(position) }
    }
}
