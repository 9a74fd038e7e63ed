/*
 * Renders the larger merchant tile in a delegate-based list. It follows the same create-then-bind
 * path as MerchantCardAdapter, but adds a description whose template depends on the reward mode
 * and a status badge that can carry an expiry text. createViewHolder builds a full-width
 * MerchantFullCard that holds the constructor's click callback. onBindViewHolder forwards the
 * model to bind, which resets the avatar before loading the image and then fills the title,
 * description, badge and click handler. Each holder marks itself non-recyclable the first time it
 * is bound.
 */
package app.rewards.cells

import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.card.MerchantFullCard
import com.melletix.R
import com.melletix.bluerocket.view.avatars.AvatarSize
import com.melletix.bluerocket.view.cards.MerchantStatus
import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import text.TextValue
import text.resolve
import app.ui.util.setOnClickListenerSafe

class MerchantFullCardAdapter(private val onClick: (MerchantFullCardModel) -> Unit) :
        AbstractDelegate<MerchantFullCardAdapter.MerchantFullCardModel, MerchantFullCardAdapter.MerchantFullCardViewHolder>(
                viewType = R.layout.view_merchant_full_card,
                isForViewType = { it is MerchantFullCardAdapter.MerchantFullCardModel },
        ) {

    // daysUntilExpiration is the only optional field. When it is null, the badge receives a null
    // string rather than an empty one.
    data class MerchantFullCardModel(
            override val listId: String,
            val isNew: Boolean,
            val imageUrl: String,
            val name: TextValue,
            val percentage: TextValue,
            val merchantId: String,
            val status: MerchantStatus,
            val isDirectCashback: Boolean,
            val daysUntilExpiration: TextValue?,
    ) : ListItem {
        override fun toString(): String =
                "Model(listId=$listId, isNew=$isNew, imageUrl=$imageUrl, name=$name, percentage=$percentage" +
                        ", merchantId=$merchantId, status=$status, isDirectCashback=$isDirectCashback" +
                        ", daysUntilExpiration=$daysUntilExpiration)"
    }

    // position and payloads are unused, so every notification rebinds the whole card.
    override fun onBindViewHolder(
            holder: MerchantFullCardViewHolder,
            data: MerchantFullCardModel,
            position: Int,
            payloads: List<Any>,
    ) {
        holder.bind(data)
    }

    override fun createViewHolder(parent: ViewGroup): MerchantFullCardViewHolder =
            MerchantFullCardViewHolder(
                    MerchantFullCard(parent.context).apply {
                        layoutParams =
                                FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                    },
                    onClick
            )

    class MerchantFullCardViewHolder(
            private val card: MerchantFullCard,
            private val onClick: (MerchantFullCardModel) -> Unit
    ) : DelegateViewHolder(card) {

        // No recycling still allows the same holder to be rebound in place, so every setter runs
        // on every bind and nothing from an earlier model is left unless the card keeps it.
        fun bind(data: MerchantFullCardModel) {
            // Ensures RecyclerView doesn't try to reuse this ViewHolder
            setIsRecyclable(false)
            // Reset avatar size and state before binding
            card.setAvatarSize(AvatarSize.M)
            // The order matters: the size is set back to M and the avatar is reset before
            // setAvatarImage starts the new load, so a previous image or size does not carry into
            // it.
            card.resetAvatar()
            card.setAvatarImage(data.imageUrl, R.drawable.ic_rewards_placeholder)
            // The label text is resolved on each bind, whether or not isNew is true.
            card.setCashbackLabel(data.isNew, card.resources.getString(R.string.rewards_programs_section_new))
            card.setTitle(data.name.resolve(card.resources).toString())

            // Format description based on reward mode
            val formattedDescription = if (data.isDirectCashback) {
                card.resources.getString(
                    R.string.rewards_program_grid_direct_subtitle,
                    data.percentage.resolve(card.resources)
                )
            } else {
                card.resources.getString(
                    R.string.rewards_program_grid_threshold_subtitle,
                    data.percentage.resolve(card.resources)
                )
            }
            // Unlike the compact card, the description is a formatted sentence here, not the raw
            // percentage.
            card.setDescription(formattedDescription)

            // Show the status badge
            card.setStatusBadge(
                data.status,
                data.isDirectCashback,
                data.daysUntilExpiration?.resolve(card.resources)?.toString()
            )
            // The listener is replaced on each bind with a closure over the current model, so a
            // click reports the data last bound to this card.
            card.setOnClickListenerSafe { onClick(data) }
        }
    }
}
