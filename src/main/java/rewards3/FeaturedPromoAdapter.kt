/*
 * Shows a FeaturedPromoModel as a fixed-width promo card with title, merchant, avatar, background,
 * an optional new label and optional dark text. Taps are reported through onClick and each bind
 * through onViewed. bindViewHolder forwards each model to FeaturedPromoViewHolder.bindModel. Both
 * callbacks default to doing nothing, so a caller may pass only the one it needs.
 */
package rewards3

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.extensions.setLayoutSize
import text.TextValue
import text.resolveCharSequence
import app.ui.card.FeaturedPromoCard
import app.ui.util.setOnClickListenerSafe
import com.melletix.R

internal class FeaturedPromoAdapter(
    private val onClick: (FeaturedPromoAdapter.FeaturedPromoModel) -> Unit = {},
    private val onViewed: () -> Unit = {},
) : AbstractDelegate<FeaturedPromoAdapter.FeaturedPromoModel, FeaturedPromoAdapter.FeaturedPromoViewHolder>(
    R.layout.view_featured_promo_card,
    { data -> data is FeaturedPromoAdapter.FeaturedPromoModel }
) {

    override fun bindViewHolder(
        holder: FeaturedPromoViewHolder,
        data: FeaturedPromoModel,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bindModel(data)
    }

    override fun createViewHolder(parent: ViewGroup): FeaturedPromoViewHolder {
        // The width comes from rewards_featured_width, rounded to whole pixels by
        // getDimensionPixelSize.
        val promotion = FeaturedPromoCard(parent.context).setLayoutSize(
            parent.resources.getDimensionPixelSize(R.dimen.rewards_featured_width)
        )
        return FeaturedPromoViewHolder(promotion, onClick, onViewed)
    }

    class FeaturedPromoViewHolder(
        private val promotion: FeaturedPromoCard,
        private val onClick: (FeaturedPromoModel) -> Unit,
        private val onViewed: () -> Unit
    ) : DelegateViewHolder(promotion) {

        fun bindModel(data: FeaturedPromoModel) {
            // A null title or merchant becomes an empty string, so the card is always given text;
            // for example, title = null sets an empty title.
            promotion.setTitle(data.title?.resolveCharSequence(promotion.resources)?.toString().orEmpty())
            promotion.setMerchant(data.merchant?.resolveCharSequence(promotion.resources)?.toString().orEmpty())
            promotion.setAvatar(data.url)
            promotion.setAvatarBackground(R.drawable.bg_circle_white_br)
            promotion.setBackground(data.background)
            promotion.setOnClickListenerSafe {
                onClick.invoke(data)
            }
            // The else branch clears the label, because a reused holder may still show the label
            // from a new promo it bound earlier.
            if (data.isNew) {
                promotion.setLabel(promotion.context.getString(R.string.appTagNew))
            } else {
                promotion.setLabel("")
            }
            // onViewed runs on every bind, so it fires again each time this card is rebound, and
            // it carries no data about which promo was shown.
            onViewed.invoke()
            if (data.colorTextDark) {
                val color = ContextCompat.getColor(promotion.context, R.color.shadow_dark)
                promotion.setTitleColor(color)
                promotion.setMerchantColor(color)
            }
            // Margins are set to zero on each bind.
            promotion.setCardMargins(0, 0, 0, 0)
        }

    }


    data class FeaturedPromoModel(
        override val listId: String,
        val title: TextValue? = null,
        val merchant: TextValue? = null,
        val url: String? = null,
        val background: String?,
        val isNew: Boolean = false,
        val deeplink: String? = null,
        val colorTextDark: Boolean = false
    ) : ListItem

}
