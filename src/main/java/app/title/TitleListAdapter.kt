/*
 * List delegate that draws each Model item as one title row. The constructor's lambda claims only
 * items that are Model instances. createViewHolder inflates TitleRowBinding without attaching it
 * to the parent, and bindViewHolder hands each item to its holder.
 */
package app.title

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.binding.TitleRowBinding
import app.extensions.inflater
import app.extensions.show
import text.TextValue
import text.resolve
import com.melletix.R

class TitleListAdapter : AbstractDelegate<TitleListAdapter.Model, TitleListAdapter.TitleViewHolder>(R.layout.row_title, { data -> data is TitleListAdapter.Model }) {
    // Payloads are ignored, so every bind sets the whole title again.
    override fun bindViewHolder(holder: TitleViewHolder, data: Model, position: Int, payloads: List<Any>) {
        holder.bindTitle(data)
    }

    override fun createViewHolder(parent: ViewGroup): TitleViewHolder {
        val binding = TitleRowBinding.inflate(parent.inflater, parent, false)
        return TitleViewHolder(binding)
    }

    /**
     * View holder for displaying a title
     */
    class TitleViewHolder(private val binding: TitleRowBinding) : DelegateViewHolder(binding.root) {
        fun bindTitle(data: Model) {
            // With a null title nothing is set or shown. Otherwise the TextValue is resolved
            // against the row's resources, made into a string, and the title view is made visible.
            data.title?.let {
                binding.title.setTitle(it.resolve(binding.root.resources).toString())
                binding.title.show()
            }
        }
    }

    /**
     * List item used to display a title
     */
    data class Model(override val listId: String, val title: TextValue?) : ListItem

    companion object
}
