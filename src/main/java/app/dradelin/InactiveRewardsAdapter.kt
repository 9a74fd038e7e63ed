/*
 * Shows a row for rewards that are not yet active, previewing up to five trending reward programs
 * as avatars. Creating a holder inflates the row and sizes the five avatars once. Binding then
 * fills or hides each avatar by position from the model's trending list and sends row taps to
 * onClick with the bound model. The delegate is chosen for any item that is an
 * InactiveRewardsAdapter Model.
 */
package app.dradelin

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.View
import android.view.ViewGroup
import app.binding.RewardsInactiveRowBinding
import app.extensions.hide
import app.extensions.inflater
import avatar.CustomAvatarSize
import com.melletix.R
import com.melletix.bluerocket.view.avatars.AvatarSize
import com.melletix.data.model.rewards.RewardProgram

class InactiveRewardsAdapter(
    private val onClick: (InactiveRewardsAdapter.Model) -> Unit,
) : AbstractDelegate<InactiveRewardsAdapter.Model, InactiveRewardsAdapter.InactiveRewardsViewHolder>(
    viewType = R.layout.row_rewards_inactive,
    isForViewType = { data -> data is InactiveRewardsAdapter.Model },
) {

    // Gives the slots a fixed layout of one big, two medium and two small avatars, so sizing
    // depends only on slot position and is done once per inflated row rather than on every bind.
    private fun configureAvatars(binding: RewardsInactiveRowBinding) {

        val iconCustomSizeSmall = CustomAvatarSize(
            avatarSizeDimenId = R.dimen.reward_button_size_small,
            badgeSizeDimenId = R.dimen.reward_button_size_small_badge
        )

        val iconCustomSizeBig = CustomAvatarSize(
            avatarSizeDimenId = R.dimen.reward_button_size_big,
            badgeSizeDimenId = R.dimen.reward_button_size_big_badge
        )

        binding.avatar1.setCustomAvatarSize(iconCustomSizeBig)
        binding.avatar2.setAvatarSize(AvatarSize.M)
        binding.avatar3.setAvatarSize(AvatarSize.M)
        binding.avatar4.setCustomAvatarSize(iconCustomSizeSmall)
        binding.avatar5.setCustomAvatarSize(iconCustomSizeSmall)

        binding.avatar1.setClickableForeground()
        binding.avatar2.setClickableForeground()
        binding.avatar3.setClickableForeground()
        binding.avatar4.setClickableForeground()
        binding.avatar5.setClickableForeground()
    }

    override fun onBindViewHolder(
        holder: InactiveRewardsViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>,
    ) {
        holder.bind(data)
    }

    override fun createViewHolder(
        parent: ViewGroup,
    ): InactiveRewardsViewHolder {
        val binding = RewardsInactiveRowBinding.inflate(
            /* inflater = */ parent.inflater,
            /* parent = */ parent,
            /* attachToParent = */ false
        )

        // Runs before the holder is returned, so every holder starts with sized, clickable avatars
        // before its first bind.
        configureAvatars(binding)

        return InactiveRewardsViewHolder(
            binding = binding,
            onClick = onClick,
        )
    }

    class InactiveRewardsViewHolder(
        private val binding: RewardsInactiveRowBinding,
        private val onClick: (Model) -> Unit,
    ) : DelegateViewHolder(binding.root) {

        fun bind(
            data: Model,
        ) {
            // Each of the five slots uses the program at its own index: a present logo URL shows
            // the slot and loads it, while a missing program or a null logoUrl hides the slot. For
            // example, two programs show avatar1 and avatar2 and hide avatar3 to avatar5, and
            // programs past index 4 are not shown.
            data.trending?.let { trending ->

                trending.getOrNull(0)?.logoUrl?.let {
                    // Visibility is set back explicitly because a recycled holder may have hidden
                    // this slot for a previous item.
                    binding.avatar1.visibility = View.VISIBLE
                    binding.avatar1.loadAvatarImage(it, R.drawable.ic_rewards_br)
                } ?: binding.avatar1.hide()

                trending.getOrNull(1)?.logoUrl?.let {
                    binding.avatar2.visibility = View.VISIBLE
                    binding.avatar2.loadAvatarImage(it, R.drawable.ic_rewards_br)
                } ?: binding.avatar2.hide()

                trending.getOrNull(2)?.logoUrl?.let {
                    binding.avatar3.visibility = View.VISIBLE
                    binding.avatar3.loadAvatarImage(it, R.drawable.ic_rewards_br)
                } ?: binding.avatar3.hide()

                trending.getOrNull(3)?.logoUrl?.let {
                    binding.avatar4.visibility = View.VISIBLE
                    binding.avatar4.loadAvatarImage(it, R.drawable.ic_rewards_br)
                } ?: binding.avatar4.hide()

                trending.getOrNull(4)?.logoUrl?.let {
                    binding.avatar5.visibility = View.VISIBLE
                    binding.avatar5.loadAvatarImage(it, R.drawable.ic_rewards_br)
                } ?: binding.avatar5.hide()
            }
            // The whole row is the click target, and the callback receives the full model rather
            // than a single program.
            binding.root.setOnClickListener { onClick(data) }

        }

    }

    data class Model(
        override val listId: String,
        val trending: List<RewardProgram>?,
    ) : ListItem

    companion object
}
