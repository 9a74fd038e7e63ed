/*
 * Draws an icon over a background layer, each of which can be tinted, at a square size taken from
 * AvatarSize. Every setter treats -2 as nothing given and clears the matching image, background or
 * tint instead of applying it; -2 is also the default read from XML when an attribute is missing.
 * The resource-id setters resolve the color and delegate to the color-int setters. setAvatar
 * applies a whole model and falls back to AvatarIconModel.default for null.
 */
package com.melletix.bluerocket.view.avatars

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.ImageViewCompat
import app.avatar.AvatarIconModel
import app.ui.binding.ImageContainerBinding
import app.ui.util.ImageLoader
import app.ui.theme.ResourceDrawables
import app.ui.theme.ThemeResourceIds

class AvatarIcon(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: ImageContainerBinding = ImageContainerBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, ThemeResourceIds.avatarIcon)
        setIcon(ta.getResourceId(ThemeResourceIds.avatarIconIcon, -2))
        setIconTintRes(ta.getResourceId(ThemeResourceIds.avatarIconTint, -2))
        // The circle background and the background attribute exclude each other: when the flag is
        // set, the background color attribute is not read at all.
        if(ta.getBoolean(ThemeResourceIds.avatarIconCircleBackground, false)) {
            setCircleBackground()
        } else {
            setBackgroundRes(ta.getResourceId(ThemeResourceIds.avatarIconBackground, -2))
        }
        ta.recycle()
        // Reads the same avatarSize attribute as Avatar, from Avatar's attribute set (an index of
        // the avatarIcon set would read its icon). The int indexes AvatarSize.values(), so it must
        // be 0..4.
        val sizes = context.obtainStyledAttributes(attrs, ThemeResourceIds.avatar)
        setSize(sizes.getInt(ThemeResourceIds.avatarSize, AvatarSize.S.ordinal))
        sizes.recycle()
    }

    private fun setCircleBackground() {
        binding.background.setBackgroundResource(ResourceDrawables.circleBackground)
    }

    /**
     * Only the root is resized here; unlike Avatar, this view has no badge to scale.
     */
    private fun setSize(sizeIndex: Int) {
        val size = AvatarSize.values()[sizeIndex]
        binding.root.updateLayoutParams {
            width = resources.getDimensionPixelSize(size.avatarSizeDimenId)
            height = resources.getDimensionPixelSize(size.avatarSizeDimenId)
        }
    }

    /**
     * Icon, tint and background are all overwritten, so nothing from a previous model survives,
     * even when a model field is -2.
     */
    fun setAvatar(avatar: AvatarIconModel?) {
        val model = avatar ?: AvatarIconModel.default
        setIcon(model.iconRes)
        setIconTintRes(model.tintRes)
        setBackgroundRes(model.backgroundRes)
    }

    /**
     * The tintable drawable is swapped in before the tint list is set, because the tint colors
     * that drawable; -2 removes both.
     */
    fun setBackground(@ColorInt tint: Int) {
        if (tint != -2) {
            binding.background.setBackgroundResource(ResourceDrawables.tintableBackground)
            binding.background.backgroundTintList = ColorStateList.valueOf(tint)
        } else {
            binding.background.setBackgroundResource(0)
            binding.background.backgroundTintList = null
        }
    }

    fun setBackgroundFromUrl(url: String?) {
        ImageLoader.loadUrlWithError(binding.background, url)
    }

    fun setBackgroundRes(@ColorRes tint: Int) {
        if (tint != -2) {
            setBackground(ContextCompat.getColor(binding.root.context, tint))
        } else {
            binding.background.setBackgroundResource(0)
            binding.background.backgroundTintList = null
        }
    }

    /**
     * Resource 0 clears the drawable, so -2 leaves an empty icon instead of keeping the old one.
     */
    fun setIcon(@DrawableRes icon: Int) {
        if (icon != -2) {
            binding.icon.setImageResource(icon)
        } else {
            binding.icon.setImageResource(0)
        }
    }

    fun setIconFromUrl(url: String?) {
        ImageLoader.loadUrlWithError(binding.icon, url)
    }

    fun setIconTint(@ColorInt tint: Int) {
        if (tint != -2) {
            ImageViewCompat.setImageTintList(binding.icon, ColorStateList.valueOf(tint))
        } else {
            ImageViewCompat.setImageTintList(binding.icon, null)
        }
    }

    /**
     * A color resource is resolved with the root's context and then applied through setIconTint as
     * a single-color tint list.
     */
    fun setIconTintRes(@ColorRes tint: Int) {
        if (tint != -2) {
            setIconTint(ContextCompat.getColor(binding.root.context, tint))
        } else {
            ImageViewCompat.setImageTintList(binding.icon, null)
        }
    }
}
