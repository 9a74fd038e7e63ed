package app.dradelin

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.binding.FloatingButtonRowBinding
import app.extensions.inflater
import app.extensions.show
import com.melletix.R
import com.melletix.utils.ViewUtils
import text.TextValue
import text.setText

/**
 * Row that switches between a blocked and a normal look; onClick receives the bound model.
 */
class FloatingButtonCard(private val onClick: (Model) -> Unit) : AbstractDelegate<FloatingButtonCard.Model, FloatingButtonCard.Holder>(
    viewType = R.layout.row_verse_card_floating_button,
    isForViewType = { it is Model }
) {
    data class Model(
        override val listId: String,
        val icon: Int,
        val blockedIcon: Int,
        val title: TextValue,
        val description: TextValue?,
        val isBlocked: Boolean,
        val plasticOrderDelivered: Boolean?
    ) : ListItem {

    }

    class Holder(private val binding: FloatingButtonRowBinding, private val onClick: (Model) -> Unit) : DelegateViewHolder(binding.root) {
        private var model: Model? = null

        fun bind(data: Model) {
            model = data
            binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, data.icon))
            binding.title.setText(data.title)
            binding.detail.visibility = View.GONE
            data.description?.let {
                binding.detail.setText(it)
                binding.detail.show()
            }
            binding.root.setOnClickListener { onClick(data) }
            when {
                (data.isBlocked) -> {
                    // A disabled view does not perform clicks, so onClick is not called while the
                    // row is blocked.
                    binding.root.isEnabled = false
                    binding.icon.isEnabled = false
                    // Replaces the drawable set from icon above with blockedIcon.
                    binding.icon.setImageResource(data.blockedIcon)
                    binding.title.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.white
                        )
                    )
                    binding.detail.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.white
                        )
                    )
                }
                else -> {
                    // Each branch sets the enabled state, icon and both text colors, so a recycled
                    // holder does not keep the previous row's blocked look.
                    binding.root.isEnabled = true
                    binding.icon.isEnabled = true
                binding.icon.setImageResource(data.icon)
				binding.title.setTextColor(ViewUtils.getThemeColor(itemView.context, android.R.attr.textColorPrimaryInverse));
				binding.detail.setTextColor(ViewUtils.getThemeColor(itemView.context, R.attr.colorPrimaryDark));
                }
            }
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
        val binding = FloatingButtonRowBinding.inflate(parent.inflater, parent, false)
        return Holder(binding, onClick)
    }
}
