/*
 * Shows a short text on a colored or circular background at a size from AvatarSize, with an
 * optional badge. It is built for reuse in lists: setAvatar rewrites text, background and badge
 * from a model, using AvatarTextModel.default for null, and reset clears text and badge. The color
 * setters use -2 as not given. For the background that clears it, while for the text color it
 * keeps whatever color was last set.
 */
package com.melletix.bluerocket.view.avatars

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import app.avatar.AvatarTextModel
import app.ui.binding.ImageCardBinding
import app.ui.theme.CellConstants
import app.ui.theme.ResourceDrawables
import app.ui.theme.ThemeResourceIds
import app.extensions.hide
import app.extensions.show

class AvatarText(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: ImageCardBinding = ImageCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, ThemeResourceIds.avatarText)
        setText(ta.getString(ThemeResourceIds.avatarTextText))
        setTextColorRes(ta.getResourceId(ThemeResourceIds.avatarTextColor, -2))
        if(ta.getBoolean(ThemeResourceIds.avatarTextCircleBackground, false)) {
            setCircleBackground()
        } else {
            setBackgroundRes(ta.getResourceId(ThemeResourceIds.avatarTextBackground, -2))
        }
        // Unlike AvatarIcon, this view reads its size from its own attribute set; the ordinal must
        // be 0..4 or setSize throws.
        setSize(ta.getInt(ThemeResourceIds.avatarTextSize, AvatarSize.S.ordinal))
        ta.recycle()
    }

    private fun setCircleBackground() {
        binding.firstImage.setBackgroundResource(ResourceDrawables.circleBackground)
    }

    /**
     * The root and the badge get matching dimensions from the same size; for example, M uses
     * avatarSizeM and badgeSizeM.
     */
    private fun setSize(sizeIndex: Int) {
        val size = AvatarSize.values()[sizeIndex]
        binding.root.updateLayoutParams {
            width = resources.getDimensionPixelSize(size.avatarSizeDimenId)
            height = resources.getDimensionPixelSize(size.avatarSizeDimenId)
        }
        binding.badge.updateLayoutParams {
            width = resources.getDimensionPixelSize(size.avatarBadgeSizeDimenId)
            height = resources.getDimensionPixelSize(size.avatarBadgeSizeDimenId)
        }
    }

    fun hideBadge() {
        binding.badge.hide()
    }

    /**
     * Clears the text and badge a recycled row last showed.
     */
    fun reset() {
        setText(null)
        hideBadge()
    }

    /**
     * Builds a model showing '#' with the placeholder text and background colors, then applies it
     * the same way as any other model.
     */
    fun setPlaceholderAvatar() {
        setAvatar(AvatarTextModel("#", CellConstants.placeholderText, CellConstants.placeholderBackground))
    }

    fun setAvatar(avatar: AvatarTextModel?) {
        val model = avatar ?: AvatarTextModel.default
        setText(model.text)
        setTextColorRes(model.textRes)
        setBackgroundRes(model.backgroundRes)
        // Copied to a local so the null check smart-casts. A model without a badge hides any badge
        // left over from a previous row.
        val badge = model.badge
        if(badge != null) {
            setBadge(badge)
        } else {
            hideBadge()
        }
    }

    /**
     * The tintable drawable is installed first because the tint list only colors a background that
     * exists; -2 removes both.
     */
    fun setBackground(@ColorInt tint: Int) {
        if (tint != -2) {
            binding.firstImage.setBackgroundResource(ResourceDrawables.tintableBackground)
            binding.firstImage.backgroundTintList = ColorStateList.valueOf(tint)
        } else {
            binding.firstImage.setBackgroundResource(0)
            binding.firstImage.backgroundTintList = null
        }
    }

    fun setBackgroundRes(@ColorRes tint: Int) {
        if (tint != -2) {
            setBackground(ContextCompat.getColor(binding.root.context, tint))
        } else {
            binding.firstImage.setBackgroundResource(0)
            binding.firstImage.backgroundTintList = null
        }
    }

    fun setBadge(resourceId: Int) {
        binding.badge.setImageResource(resourceId)
        binding.badge.show()
    }

    /**
     * Null clears the text, but unlike the rows in AmountMedium, the title view stays visible.
     */
    fun setText(text: String?) {
        binding.title.text = text
    }

    fun setTextColorInt(@ColorInt textColor: Int) {
        if (textColor != -2) {
            binding.title.setTextColor(textColor)
        }
    }

    /**
     * -2 is skipped and the previous color stays, so calling setAvatar with a model whose textRes
     * is -2 keeps the color of the last model shown.
     */
    fun setTextColorRes(@ColorRes textColor: Int) {
        if (textColor != -2) {
            val color = ContextCompat.getColor(binding.root.context, textColor)
            binding.title.setTextColor(color)
        }
    }

    companion object
}
