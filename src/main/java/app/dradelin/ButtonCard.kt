package app.dradelin

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.binding.CardButtonBinding
import app.extensions.inflater
import app.extensions.hide
import app.extensions.show
import com.melletix.R
import text.TextValue
import text.resolve
import text.setText

/**
 * onClick receives the model of the tapped row, shared by every holder this delegate creates.
 */
class ButtonCard(private val onClick: (Model) -> Unit) : AbstractDelegate<ButtonCard.Model, ButtonCard.Holder>(
    viewType = R.layout.row_verse_card_button,
    isForViewType = { it is Model }
) {

    data class Model(
        override val listId: String,
        val icon: Int,
        val title: TextValue,
        val blockedTitle: TextValue?,
        val description: TextValue?,
        val isBlocked: Boolean,
        val showDivider: Boolean,
        val label: TextValue?,
        val labelColor: Int,
        val labelBackground: Int
    ) : ListItem {

    }

    class Holder(private val binding: CardButtonBinding, private val onClick: (Model) -> Unit) : DelegateViewHolder(binding.root) {
        private var model: Model? = null

        private fun bindLabel(label: TextValue, data: Model) {
            binding.labelText.text = resolve(label, binding.root.resources)

            // labelColor and labelBackground are color resource ids; -1 keeps the color from the
            // layout.
            if(data.labelColor != -1) {
                binding.labelText.setTextColor(ContextCompat.getColor(binding.root.context, data.labelColor))
            }

            if(data.labelBackground != -1) {
                binding.labelText.setBackgroundColor(ContextCompat.getColor(binding.root.context, data.labelBackground))
            }

            binding.labelText.show()
        }


        fun bind(data: Model) {
            model = data
            binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, data.icon))
            // blockedTitle is shown instead of title only when the row is blocked and blockedTitle
            // is non-null.
            when {
                (data.isBlocked && data.blockedTitle != null) -> binding.titleText.setText(
                    data.blockedTitle
                )
                else -> binding.titleText.setText(data.title)
            }
            data.description?.let {
                binding.detailText.setText(it)
                binding.detailText.show()
            } ?: binding.detailText.hide()
            binding.root.setOnClickListener { onClick(data) }
            if(data.showDivider) {
                binding.spacer.show()
            } else {
                binding.spacer.hide()
            }

            // bindLabel returns Unit, so the elvis branch runs only when label is null, and then
            // the label is hidden.
            data.label?.let { bindLabel(it, data) } ?: binding.labelText.hide()

        }
    }

    override fun bindViewHolder(
        holder: Holder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(data)
    }

    override fun createViewHolder(parent: ViewGroup): Holder {
        val binding = CardButtonBinding.inflate(parent.inflater, parent, false)
        return Holder(binding, onClick)
    }
}
