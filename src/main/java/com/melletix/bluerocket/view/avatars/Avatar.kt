/*
 * Renders an avatar image with an optional badge overlay, sizing both from an AvatarSize read from
 * XML or set later. Images load through ImageLoader, and the src field remembers the last
 * requested url so that setAvatarNoPlaceholder can skip reloading the same image. Disabling the
 * view grays the image out through setEnabled.
 */
package com.melletix.bluerocket.view.avatars

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import avatar.CustomAvatarSize
import app.ui.binding.ImageOverlayBinding
import app.ui.util.ImageLoader
import app.ui.util.ImageViewFilters
import app.ui.theme.ResourceDrawables
import app.ui.theme.ThemeResourceIds
import app.extensions.hide
import app.extensions.show

class Avatar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: ImageOverlayBinding = ImageOverlayBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, ThemeResourceIds.avatar)
        // The XML value is an ordinal of AvatarSize and defaults to S; it must be 0..4 or the
        // array lookup in setAvatarSize throws.
        setAvatarSize(ta.getInt(ThemeResourceIds.avatarSize, AvatarSize.S.ordinal))
        ta.recycle()
    }

    private fun setAvatarSize(sizeIndex: Int) {
        setAvatarSize(AvatarSize.values()[sizeIndex])
    }

    fun hideBadge() {
        binding.badge.hide()
    }

    /**
     * Last url passed to either load method; only setAvatarNoPlaceholder reads it, to skip repeat
     * loads.
     */
    private var src: String? = null

    fun loadAvatarImage(url: String?, placeholder: Int = ResourceDrawables.avatarPlaceholder) {
        ImageLoader.loadUrl(binding.avatar, url, placeholder)
        src = url ?: ""
    }

    fun setAvatarBackground(resId: Int) {
        binding.avatar.setBackgroundResource(resId)
    }

    fun setAvatarNoPlaceholder(url: String?) {
        // Reloads only when the url differs from the last one recorded. For example, two calls
        // with the same url load it once, and a url already loaded through loadAvatarImage also
        // counts as a match.
        if (url != src) {
            ImageLoader.loadUrlWithError(binding.avatar, url)
        }
        src = url ?: ""
    }

    fun setBadge(resourceId: Int) {
        binding.badge.setImageResource(resourceId)
        binding.badge.show()
    }

    fun setCustomAvatarSize(size: CustomAvatarSize) {
        binding.avatarLayout.updateLayoutParams {
            width = resources.getDimensionPixelSize(size.avatarSizeDimenId)
            height = resources.getDimensionPixelSize(size.avatarSizeDimenId)
        }
        binding.badge.updateLayoutParams {
            width = resources.getDimensionPixelSize(size.badgeSizeDimenId)
            height = resources.getDimensionPixelSize(size.badgeSizeDimenId)
        }
    }

    /**
     * Disabled means grayscale and enabled clears the filter, so setGrayscale(true) on an enabled
     * view lasts only until the next setEnabled call.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        setGrayscale(!enabled)
    }

    fun setGrayscale(grayscale: Boolean) {
        if (grayscale) {
            ImageViewFilters.setGrayscale(binding.avatar)
        } else {
            ImageViewFilters.clearColorFilter(binding.avatar)
        }
    }

    /**
     * The container and the badge are sized from separate dimensions of the same AvatarSize, so
     * the badge scales with the avatar.
     */
    fun setAvatarSize(size: AvatarSize) {
        binding.avatarLayout.updateLayoutParams {
            width = resources.getDimensionPixelSize(size.avatarSizeDimenId)
            height = resources.getDimensionPixelSize(size.avatarSizeDimenId)
        }
        binding.badge.updateLayoutParams {
            width = resources.getDimensionPixelSize(size.avatarBadgeSizeDimenId)
            height = resources.getDimensionPixelSize(size.avatarBadgeSizeDimenId)
        }
    }

    fun setClickableForeground() {
        binding.avatar.foreground = ContextCompat.getDrawable(context, ResourceDrawables.clickableForeground)
    }
}
