/*
 * A merchant card view whose XML attributes set the title, description, cashback pill and status
 * badge once, at construction. The public setters then change each part afterwards. Every child
 * view comes from one binding that is inflated into this FrameLayout. The avatar defaults to size
 * M and can be resized, given a badge or reset.
 */
package app.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import app.ui.binding.AvatarStatusTextBinding
import app.ui.theme.ResourceDrawables
import app.ui.theme.ThemeResourceIds
import app.ui.util.setOnClickListenerSafe
import app.viewutil.setTextOrHide
import app.viewutil.show
import com.melletix.bluerocket.view.avatars.AvatarSize
import com.melletix.bluerocket.view.cards.MerchantStatus

/**
 * A card displayed by merchant name and logo, with optional description, pill,
 * and cash-back icon.
 */
class MerchantFullCard(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Declared before init, so the binding already exists when applyAttributes runs.
     */
    private val binding: AvatarStatusTextBinding = AvatarStatusTextBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, ThemeResourceIds.merchantFullCard)

        // set the title and description strings
        setTitle(ta.getString(ThemeResourceIds.merchantFullCardTitle))
        setDescription(ta.getString(ThemeResourceIds.merchantFullCardDescription))
        setCashbackLabel(ta.getBoolean(ThemeResourceIds.merchantFullCardCashback, false))
        // The integer attribute indexes MerchantStatus.values() directly. The default 0 selects
        // the first constant, and the value must lie within the enum's range.
        setStatusBadge(
            status = MerchantStatus.values()[
                ta.getInt(ThemeResourceIds.merchantFullCardStatus, 0)
            ],
            hasBadge = ta.getBoolean(ThemeResourceIds.merchantFullCardStatusBadge, false),
        )

        // Runs after the attributes are applied, so every card starts at size M until
        // setAvatarSize changes it.
        binding.avatar.setAvatarSize(AvatarSize.M)

        // release the typed array once the attributes are read
        ta.recycle()
    }

    fun setAvatarImage(imageSource: String?, @DrawableRes placeHolder: Int) {
        binding.avatar.loadAvatarImage(imageSource, placeHolder)
    }

    fun resetAvatar() {
        binding.avatar.setClickableForeground()
    }

    /**
     * With status true and text null, the pill shows whatever text it already had.
     */
    fun setCashbackLabel(status: Boolean, text: String? = null) {
        if (status) {
            binding.status.show()
            text?.let {
                binding.status.setText(it)
            }
        } else {
            // INVISIBLE rather than GONE, so the hidden pill still takes up layout space.
            binding.status.visibility = View.INVISIBLE
        }
    }

    fun setStatusBadge(
        status: MerchantStatus,
        hasBadge: Boolean,
        text: String? = null,
    ) {
        // EXPIRING wins over hasBadge. The label is shown only when text is given. Neither branch
        // clears an earlier badge, so a non-EXPIRING status with hasBadge false keeps any badge
        // already set.
        if (status == MerchantStatus.EXPIRING) {
            binding.avatar.setBadge(ResourceDrawables.expiringBadge)
            text?.let {
                binding.label.show()
                binding.label.text = it
            }
        } else if (hasBadge) {
            binding.avatar.setBadge(ResourceDrawables.defaultBadge)
        }
    }

    fun setAvatarSize(size: AvatarSize) {
        binding.avatar.setAvatarSize(size)

    }

    fun setBadge(@DrawableRes res: Int) {
        binding.avatar.setBadge(res)
    }

    /**
     * The listener is attached to the binding's root view through setOnClickListenerSafe.
     */
    fun setClickListener(listener: OnClickListener) {
        binding.root.setOnClickListenerSafe(listener)
    }

    /**
     * The body [String] to render below the title.
     */
    fun setDescription(description: String?) {
        // titleText holds the merchant description
        binding.titleText.setTextOrHide(description)
    }

    /**
     * The title [String] to render within the card.
     */
    fun setTitle(merchant: String?) {
        // subtitleText holds the merchant name
        binding.subtitleText.setTextOrHide(merchant)
    }

}
