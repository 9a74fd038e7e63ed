/*
 * Shows a single rewards button row. The delegate takes any RewardsAdapter Model and inflates one
 * row per holder. Each bind sets the button's title from the model, applies a fixed rewards icon
 * style and sends row taps to onClick with the bound model.
 */
package app.dradelin

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.binding.RewardsRowBinding
import app.extensions.inflater
import com.melletix.R
import text.TextValue

class RewardsAdapter(
    private val onClick: (RewardsAdapter.Model) -> Unit,
) : AbstractDelegate<RewardsAdapter.Model, RewardsAdapter.RewardsViewHolder>(
    viewType = R.layout.row_rewards,
    isForViewType = { data -> data is RewardsAdapter.Model },
) {

    override fun onBindViewHolder(
        holder: RewardsViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>,
    ) {
        holder.bind(data)
    }

    override fun createViewHolder(
        parent: ViewGroup,
    ): RewardsViewHolder {
        return RewardsViewHolder(
            binding = RewardsRowBinding.inflate(parent.inflater, parent, false),
            onClick = onClick,
        )
    }

    class RewardsViewHolder(
        private val binding: RewardsRowBinding,
        private val onClick: (Model) -> Unit,
    ) : DelegateViewHolder(binding.root) {

        fun bind(
            data: Model,
        ) {

            // A null title hides the title view. The announcement hid it when it was built with no
            // title, so setTitle (unlike writing the view's text) shows it again.
            binding.rewardsButton.setTitle(data.title?.resolve(binding.root.resources)?.toString())

            // The icon, tint and background are the same for every item and are reapplied on each
            // bind.
            binding.rewardsButton.setIconConfig(
                iconResource = R.drawable.ic_rewards_br,
                iconTint = R.color.shadow_dark,
                iconBackground = R.color.verse_white
            )

            // The listener is set on the row root, not on the button, and captures this bind's
            // data so a recycled row reports its current item.
            binding.root.setOnClickListener { onClick(data) }
        }

    }

    data class Model(
        override val listId: String,
        val title: TextValue?,
        val hasRewards: Boolean,
    ) : ListItem
}
