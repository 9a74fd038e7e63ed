/*
 * Shows a row for active rewards with a title, a description and up to three icons for programs in
 * progress. Creating a holder inflates the row and gives all three icons one custom size and a
 * clickable foreground. Binding resolves the title and description text, fills or hides the icons
 * by position from inProgressUrls, and routes row taps to onClick with the bound model.
 */
package app.dradelin

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.View
import android.view.ViewGroup
import app.binding.RewardsActiveRowBinding
import app.extensions.hide
import app.extensions.inflater
import avatar.CustomAvatarSize
import com.melletix.R
import text.TextValue
import text.resolve

class RewardsActiveAdapter(
    private val onClick: (RewardsActiveAdapter.Model) -> Unit,
) : AbstractDelegate<RewardsActiveAdapter.Model, RewardsActiveAdapter.RewardsActiveViewHolder>(
    viewType = R.layout.row_rewards_active,
    isForViewType = { data -> data is RewardsActiveAdapter.Model },
) {

    override fun onBindViewHolder(
        holder: RewardsActiveViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>,
    ) {
        holder.bind(data)
    }

    override fun createViewHolder(
        parent: ViewGroup,
    ): RewardsActiveViewHolder {
        val binding = RewardsActiveRowBinding.inflate(
            /* inflater = */ parent.inflater,
            /* parent = */ parent,
            /* attachToParent = */ false
        )

        // All three icons share one size, so a single CustomAvatarSize is built per holder and
        // reused for each icon.
        val iconCustomSize = CustomAvatarSize(
            avatarSizeDimenId = R.dimen.reward_active_button_size,
            badgeSizeDimenId = R.dimen.reward_active_button_size_badge
        )
        binding.icon1.setCustomAvatarSize(iconCustomSize)
        binding.icon2.setCustomAvatarSize(iconCustomSize)
        binding.icon3.setCustomAvatarSize(iconCustomSize)

        binding.icon1.setClickableForeground()
        binding.icon2.setClickableForeground()
        binding.icon3.setClickableForeground()

        return RewardsActiveViewHolder(binding, onClick)
    }

    class RewardsActiveViewHolder(
        private val binding: RewardsActiveRowBinding,
        private val onClick: (Model) -> Unit,
    ) : DelegateViewHolder(binding.root) {

        fun bind(data: Model) {
            // Icon n uses the URL at index n-1 and is hidden when the list is shorter. Four URLs
            // show all three icons and ignore the fourth; one URL shows icon1 and hides icon2 and
            // icon3. A null list skips this block.
            data.inProgressUrls?.let { urls ->
                urls.getOrNull(0)?.let {
                    // Visibility is set back explicitly because a recycled holder may have hidden
                    // this icon for a previous item.
                    binding.icon1.visibility = View.VISIBLE
                    binding.icon1.loadAvatarImage(it, R.drawable.ic_rewards_br)
                } ?: binding.icon1.hide()

                urls.getOrNull(1)?.let {
                    binding.icon2.visibility = View.VISIBLE
                    binding.icon2.loadAvatarImage(it, R.drawable.ic_rewards_br)
                } ?: binding.icon2.hide()

                urls.getOrNull(2)?.let {
                    binding.icon3.visibility = View.VISIBLE
                    binding.icon3.loadAvatarImage(it, R.drawable.ic_rewards_br)
                } ?: binding.icon3.hide()
            }

            // Title and description are TextValue resolved against this row's resources at bind
            // time rather than stored as strings in the model.
            binding.title.text = data.title.resolve(binding.root.resources)
            binding.description.text = data.description.resolve(binding.root.resources)

            binding.root.setOnClickListener {
                onClick(data)
            }
        }

    }

    data class Model(
        override val listId: String,
        val title: TextValue,
        val description: TextValue,
        val inProgressUrls: List<String>?,
    ) : ListItem
}
