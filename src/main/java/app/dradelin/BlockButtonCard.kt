package app.dradelin

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.binding.CardBlockButtonBinding
import app.extensions.inflater
import app.extensions.hide
import app.extensions.show
import com.melletix.R
import text.TextValue
import text.setText

/**
 * List delegate for a row with an optional on/off switch. The switch's enabled and loading states
 * are driven from outside through disable, enable, showSwitch and showAlternate.
 */
class BlockButtonCard : AbstractDelegate<BlockButtonCard.Model, BlockButtonCard.Holder>(
    viewType = R.layout.row_verse_card_block_button,
    isForViewType = { it is Model }
) {

    data class Model(
        override val listId: String,
        val icon: Int,
        val title: TextValue,
        val blockedTitle: TextValue?,
        val description: TextValue?,
        val isBlocked: Boolean,
        val onClick: () -> Unit,
        val onSwitch: ((Boolean) -> Unit)?
    ) : ListItem {

    }

    class Holder(private val binding: CardBlockButtonBinding) : DelegateViewHolder(binding.root) {
        private var model: Model? = null

        fun bind(data: Model) {
            model = data
            binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, data.icon))

            // blockedTitle replaces title only when the row is blocked and blockedTitle is
            // non-null.
            when {
                (data.isBlocked && data.blockedTitle != null) -> binding.titleText.setText(
                    data.blockedTitle
                )
                else -> binding.titleText.setText(data.title)
            }

            binding.detailText.hide()
            data.description?.let {

                binding.detailText.setText(it)

                binding.detailText.show()
            }
            binding.root.setOnClickListener { data.onClick() }

            binding.activeSwitchContainer.hide()
            binding.activeSwitch.setOnCheckedChangeListener(null)
            data.onSwitch?.let { handler ->
                binding.activeSwitchContainer.show()
                // The checked state is set before this bind's listener is attached, so the initial
                // value does not reach handler.
                binding.activeSwitch.isChecked = data.isBlocked
                binding.activeSwitch.setOnCheckedChangeListener { _, isChecked -> handler(isChecked) }
            }
        }

        fun disableSwitch() {
            binding.activeSwitch.isEnabled = false
        }


        fun enableSwitch() {
            binding.activeSwitch.isEnabled = true
        }

        fun showSwitchView() {
            binding.activeSwitch.show()
            binding.activeSwitchLoading.hide()
        }

        fun showAlternateView() {
            binding.activeSwitch.hide()
            binding.activeSwitchLoading.show()
        }
    }

    // Actions target the holder that was bound most recently.
    private var showSwitchAction: (() -> Unit)? = null

    private var showAlternateAction: (() -> Unit)? = null


    private var disableAction: (() -> Unit)? = null
    private var enableAction: (() -> Unit)? = null

    // Each of these calls does nothing until a row has been bound.
    fun disable() = disableAction?.invoke()

    fun enable() = enableAction?.invoke()

    fun showSwitch() = showSwitchAction?.invoke()

    fun showAlternate() = showAlternateAction?.invoke()


    override fun bindViewHolder(
        holder: Holder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        // Every bind overwrites all four actions, so with several rows they reach only the holder
        // bound last.
        holder.bind(data)
        showSwitchAction = { holder.showSwitchView() }
        showAlternateAction = { holder.showAlternateView() }
        enableAction = { holder.enableSwitch() }
        disableAction = { holder.disableSwitch() }
    }

    override fun createViewHolder(parent: ViewGroup): Holder {
        val binding = CardBlockButtonBinding.inflate(parent.inflater, parent, false)
        return Holder(binding)
    }
}
