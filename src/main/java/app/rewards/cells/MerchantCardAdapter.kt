/*
 * Renders compact merchant rows in a delegate-based list. Items that are MerchantCardModel
 * instances are matched to this delegate. createViewHolder builds a full-width MerchantCard and
 * wraps it in a holder that keeps the constructor's click callback. onBindViewHolder hands each
 * model to the holder's bind, which writes the display fields onto the card. Every holder this
 * delegate creates shares that one callback, and each bind registers it again with the current
 * model.
 */
package app.rewards.cells

import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.card.MerchantCard
import com.melletix.R
import com.melletix.bluerocket.view.cards.MerchantStatus
import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import text.TextValue
import text.resolve
import app.ui.util.setOnClickListenerSafe

class MerchantCardAdapter(private val onClick: (MerchantCardModel) -> Unit) :
        AbstractDelegate<MerchantCardAdapter.MerchantCardModel, MerchantCardAdapter.MerchantCardViewHolder>(
                viewType = R.layout.view_merchant_card,
                isForViewType = { it is MerchantCardAdapter.MerchantCardModel },
        ) {

    // Only listId comes from ListItem. merchantId is never read by bind and reaches callers only
    // as part of the model passed to onClick.
    data class MerchantCardModel(
            override val listId: String,
            val isNew: Boolean,
            val imageUrl: String,
            val name: TextValue,
            val percentage: TextValue,
            val merchantId: String,
            val status: MerchantStatus,
            val isDirectCashback: Boolean,
    ) : ListItem {
        override fun toString(): String =
                "Model(listId=$listId, isNew=$isNew, imageUrl=$imageUrl, name=$name, percentage=$percentage" +
                        ", merchantId=$merchantId, status=$status, isDirectCashback=$isDirectCashback)"
    }

    // position and payloads are ignored, so partial-change payloads still lead to a full bind of
    // every field.
    override fun onBindViewHolder(
            holder: MerchantCardViewHolder,
            data: MerchantCardModel,
            position: Int,
            payloads: List<Any>,
    ) {
        holder.bind(data)
    }

    override fun createViewHolder(parent: ViewGroup): MerchantCardViewHolder =
            MerchantCardViewHolder(
                    MerchantCard(parent.context).apply {
                        // Width fills the parent and height wraps the card's content. FrameLayout
                        // params are set whatever the parent's actual type is.
                        layoutParams =
                                FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                    },
                    onClick
            )

    class MerchantCardViewHolder(
            private val card: MerchantCard,
            private val onClick: (MerchantCardModel) -> Unit
    ) : DelegateViewHolder(card) {

        fun bind(data: MerchantCardModel) {
            with(card) {
                setAvatarImage(data.imageUrl, R.drawable.ic_rewards_placeholder)
                // The label string is fetched from resources on every bind, even when isNew is
                // false. Both values go to the card together.
                setCashbackLabel(data.isNew, resources.getString(R.string.rewards_programs_section_new))
                // Both TextValues are resolved against the card's own resources at bind time, so
                // the text follows the view's current configuration.
                setTitle(data.name.resolve(resources).toString())
                setDescription(data.percentage.resolve(resources).toString())
                setStatus(data.status)
                setIsDirectCashback(data.isDirectCashback)
                setOnClickListenerSafe { onClick(data) }
            }
        }
    }
}
