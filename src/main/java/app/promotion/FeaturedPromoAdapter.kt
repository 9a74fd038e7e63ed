/*
 * Adapter delegate that renders FeaturedPromoAdapter.Model list items as FeaturedPromoCard views.
 * createViewHolder builds the card view and hands the click and viewed callbacks to the holder.
 * bindViewHolder ignores position and payloads and passes each model to bindPromo. bindPromo fills
 * in the title, merchant, avatar, background and label, installs the click handler, then reports
 * the view and logs a Braze impression when a card is attached.
 */
package app.promotion

import android.view.ViewGroup

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem

import app.extensions.setLayoutSize
import app.promotion.FeaturedPromoAdapter.FeaturedPromoViewHolder
import app.promotion.FeaturedPromoAdapter.Model
import text.TextValue
import text.resolve
import app.ui.card.FeaturedPromoCard
import app.ui.util.setOnClickListenerSafe

import com.braze.models.cards.Card
import com.melletix.R

class FeaturedPromoAdapter(
    private val onClick: (Model) -> Unit,
    private val onViewed: () -> Unit,
) : AbstractDelegate<Model, FeaturedPromoViewHolder>(
    R.layout.view_featured_promo_card,
    { data -> data is Model },
) {

    override fun createViewHolder(parent: ViewGroup): FeaturedPromoViewHolder {
        return FeaturedPromoCard(parent.context).setLayoutSize()
            .let { device -> FeaturedPromoViewHolder(device, onClick, onViewed) }
    }

    override fun bindViewHolder(
        holder: FeaturedPromoViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>,
    ) {
        holder.bindPromo(data)
    }

    class FeaturedPromoViewHolder(
        private val promotion: FeaturedPromoCard,
        private val onClick: (Model) -> Unit,
        private val onViewed: () -> Unit,
    ) : DelegateViewHolder(promotion) {

        fun bindPromo(data: Model) {
            promotion.apply {
                // TextValue fields are resolved against the view's resources and turned into plain
                // strings before being passed to the card.
                setTitle(data.title.resolve(resources).toString())
                setMerchant(data.merchant.resolve(resources).toString())
                setAvatar(data.url)
                setBackground(data.background)
                setOnClickListenerSafe {
                    onClick(data)
                }
                // The label is set on every bind, to either the tag or an empty string, so a
                // recycled card's label always matches its current model.
                if (data.isNew) {
                    setLabel(context.getString(R.string.appTagNew))
                } else {
                    setLabel("")
                }
            }

            // onViewed and the impression run on every bind, so a model scrolled back into view is
            // reported again.
            onViewed()
            data.card?.logImpression()
        }
    }

    data class Model(
        override val listId: String,
        val title: TextValue,
        val merchant: TextValue,
        val url: String,
        val card: Card?,
        val background: String?,
        val isNew: Boolean,
    ) : ListItem
}
