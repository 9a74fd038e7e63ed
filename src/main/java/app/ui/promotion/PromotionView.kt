/*
 * Binds one promotion's title, avatar, optional label and expired state onto an avatar-row layout
 * held inside this frame. Each setter writes to one view of the binding, so the setters can be
 * called in any order and again when the row shows another promotion.
 */
package app.ui.promotion

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.AvatarRowBinding
import app.ui.theme.CellConstants
import app.viewutil.setTextOrHide
import app.viewutil.show

/**
 * A promotion row of the promotions list: the promotion's avatar image, its title, an optional
 * label ("new") and an expired state that greys the avatar.
 */
class PromotionView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The row's views are inflated once, when this view is built, and every setter reuses them.
     */
    private val binding: AvatarRowBinding = AvatarRowBinding.inflate(LayoutInflater.from(context), this)

    fun setTitle(title: String?) {
        binding.detailText.setTextOrHide(title)
    }

    fun setAvatar(avatar: String?) {
        binding.avatar.loadAvatarImage(avatar)
    }

    /**
     * A null label hides the label view with GONE so it takes no room. Any non-null label, even an
     * empty one, shows it in the label colours from CellConstants.
     */
    fun setLabel(label: String?) {
        if (label != null) {
            binding.statusLabel.show()
            binding.statusLabel.setTextAndColorRes(
                text = label,
                textColorRes = CellConstants.labelTextColor,
                backgroundColorRes = CellConstants.labelBackgroundColor,
            )
        } else {
            binding.statusLabel.visibility = View.GONE
        }
    }

    /**
     * False is passed through rather than skipped, so the same call sets both states.
     */
    fun showExpired(expired: Boolean) {
        binding.avatar.setGrayscale(expired)
    }
}
