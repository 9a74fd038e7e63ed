package app.ui.card

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.ui.binding.AvatarRowBinding
import app.ui.theme.CellConstants
import app.ui.theme.ThemeResourceIds
import app.viewutil.setTextOrHide
import app.viewutil.show

/**
 * A promotional card, to feature a merchant or offer, shown as the avatar
 * image on a background color with a title.
 */
class FeaturedPromoCard(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * This must be declared before init, because property initializers run in order and
     * applyAttributes calls setTitle, which uses binding.
     */
    private val binding: AvatarRowBinding = AvatarRowBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, ThemeResourceIds.featuredPromoCard)

        // set the title text
        setTitle(ta.getString(ThemeResourceIds.featuredPromoCardTitle))

        // release the typed array once the attributes are read
        ta.recycle()
    }

    fun setCardMargins(left: Int, top: Int, right: Int, bottom: Int) {
        // This replaces the layout params entirely: full width, wrapped height, and the given
        // margins in pixels.
        binding.contentLayout.layoutParams =
            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    setMargins(left, top, right, bottom)
                }
        binding.contentLayout.requestLayout()
    }

    /**
     * The avatar [String] to render within the card.
     */
    fun setAvatar(avatar: String?) {
        binding.avatar.loadAvatarImage(avatar)
    }

    /**
     * Override the default avatar background with an optional resource.
     */
    fun setAvatarBackground(@DrawableRes res: Int) {
        binding.avatar.setAvatarBackground(res)
    }

    /**
     * The background color (with alpha optional) for the entire card, hex formatted
     * [String] (e.g. "#FF0000" or "FF0000").
     */
    fun setBackground(hexColor: String?) {
        if (hexColor != null) {
            val color = runCatching {
                // Color.parseColor needs a leading '#', so "FF0000" becomes "#FF0000". A malformed
                // string throws IllegalArgumentException, which is replaced by the default color.
                // A null hexColor leaves the background as it was.
                Color.parseColor(if (hexColor.contains("#")) hexColor else "#$hexColor")
            }.getOrDefault(
                // fall back to a default color when parsing fails
                CellConstants.defaultBackgroundColor
            )
            // This tints the existing background drawable in place instead of replacing it.
            binding.contentLayout.background.setTint(color)
        }
    }

    fun setLabel(label: String?) {
        // A null label leaves any label shown earlier visible.
        if (label != null) {
            binding.statusLabel.show()
            binding.statusLabel.setTextAndColorRes(
                text = label,
                textColorRes = CellConstants.labelTextColor,
                backgroundColorRes = CellConstants.labelBackgroundColor,
            )
        }
    }

    /**
     * The merchant [String] to render within the card.
     */
    fun setMerchant(merchant: String?) {
        binding.merchant.setTextOrHide(merchant)
    }

    fun setMerchantColor(@ColorInt color: Int) {
        // A color of -2 is skipped and keeps the current colors. That means the ARGB value
        // 0xFFFFFFFE can never be applied.
        if (color != -2) {
            binding.merchant.setTextColor(color)
            // The relative start, top, end and bottom drawables get the same color, so the icons
            // match the text.
            binding.merchant.compoundDrawablesRelative.asList().forEach { drawable ->
                drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * Clicks go to the inner content layout, so the card's margins are not clickable.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.contentLayout.setOnClickListener(listener)
    }

    /**
     * The title [String] to render within the card.
     */
    fun setTitle(title: String?) {
        binding.detailText.setTextOrHide(title)
    }

    fun setTitleColor(@ColorInt color: Int) {
        if (color != -2) {
            binding.detailText.setTextColor(color)
        }
    }

}
