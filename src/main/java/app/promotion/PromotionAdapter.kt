/*
 * Adapter delegate that renders PromotionAdapter.Model items as PromotionView rows. It uses the
 * same create-then-bind flow as the featured promo delegate but with a smaller model: title,
 * avatar URL, optional Braze card, and new and expired flags. bindPromo sets the view's content
 * and click handler, then calls onViewed and logs an impression on the card if one is present.
 */
package app.promotion

import android.view.ViewGroup

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem

import app.extensions.setLayoutSize
import app.promotion.PromotionAdapter.Model
import app.promotion.PromotionAdapter.PromotionViewHolder
import text.TextValue
import text.resolve
import app.ui.promotion.PromotionView
import app.ui.util.setOnClickListenerSafe

import com.braze.models.cards.Card
import com.melletix.R

class PromotionAdapter(
    private val onClick: (Model) -> Unit,
    private val onViewed: () -> Unit,
) : AbstractDelegate<Model, PromotionViewHolder>(
    R.layout.view_promotion,
    { data -> data is Model },
) {

    override fun createViewHolder(parent: ViewGroup): PromotionViewHolder {
        return PromotionView(parent.context).setLayoutSize()
            .let { device -> PromotionViewHolder(device, onClick, onViewed) }
    }

    override fun bindViewHolder(
        holder: PromotionViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>,
    ) {
        holder.bindPromo(data)
    }

    class PromotionViewHolder(
        private val promotion: PromotionView,
        private val onClick: (Model) -> Unit,
        private val onViewed: () -> Unit,
    ) : DelegateViewHolder(promotion) {

        fun bindPromo(data: Model) {
            promotion.apply {
                setTitle(data.title.resolve(resources).toString())
                setAvatar(data.url)
                // Passes null instead of a tag string for items that are not new.
                setLabel(if (data.isNew) context.getString(R.string.appTagNew) else null)
                showExpired(data.isExpired)
                setOnClickListenerSafe {
                    onClick(data)
                }
            }
            // This runs each time the holder is bound, so rebinding the same item calls onViewed
            // and logs the impression again.
            onViewed()
            data.card?.logImpression()
        }
    }

    // isNew and isExpired default to false, so callers only need to set them for tagged or expired
    // promotions.
    data class Model(
        override val listId: String,
        val title: TextValue,
        val url: String,
        val card: Card?,
        val isNew: Boolean = false,
        val isExpired: Boolean = false,
    ) : ListItem
}
