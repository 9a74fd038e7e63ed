/*
 * Renders a Model as a one-button list row and claims only items that are ButtonAdapter.Model,
 * with the row_button layout as the view type. createViewHolder inflates the binding and gives
 * each holder the adapter's click callback. bindViewHolder passes each item to the holder's bind,
 * which stores it and sets the button text.
 */
package app.ui.row

import android.view.ViewGroup
import com.melletix.R
import app.binding.RowButtonBinding
import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import app.extensions.inflater
import text.TextResolver
import text.TextValue

class ButtonAdapter(
    private val onClick: (ButtonAdapter.Model) -> Unit
) : AbstractDelegate<ButtonAdapter.Model, ButtonAdapter.ButtonViewHolder>(
    viewType = R.layout.row_button,
    isForViewType = { it is ButtonAdapter.Model }
) {

    override fun bindViewHolder(holder: ButtonViewHolder, data: Model, i: Int, payloads: List<Any>) {
        holder.bind(data)
    }

    override fun createViewHolder(parent: ViewGroup): ButtonViewHolder {
        val binding = RowButtonBinding.inflate(parent.inflater, parent, false)
        return ButtonViewHolder(binding, onClick)
    }

    class ButtonViewHolder(
        private val binding: RowButtonBinding,
        onClick: (Model) -> Unit
    ) : DelegateViewHolder(binding.root) {

        private lateinit var model: Model

        init {
            // The listener is set once per holder but reads model when the click happens, so a
            // recycled holder reports the item it currently shows; bind must run before any click,
            // because reading an unset lateinit throws.
            binding.root.setOnClickListener { onClick(model) }
        }

        fun bind(data: Model) {
            model = data
            TextResolver.setText(binding.button, data.text)
        }
    }

    data class Model(
        override val listId: String,
        val text: TextValue
    ) : ListItem
}
