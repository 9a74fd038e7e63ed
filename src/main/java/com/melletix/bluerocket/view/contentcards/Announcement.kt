/*
 * Shows an announcement banner made of an icon, a title, a description and a tappable action
 * badge, all held by an inflated AvatarBadgeBinding attached to this FrameLayout. On creation it
 * reads XML attributes and sends each one through the public setters, so code can later override
 * any of them the same way. Resource id attributes that were not set come in as NO_VALUE, and each
 * setter treats that value as "leave as is" or "hide", depending on the element.
 */
package com.melletix.bluerocket.view.contentcards

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.ui.binding.AvatarBadgeBinding
import app.ui.theme.ThemeResourceIds
import app.ui.util.setOnClickListenerSafe
import app.viewutil.hide
import app.viewutil.setTextOrHide
import app.viewutil.show

// Marks a resource id attribute that was not set.
private const val NO_VALUE = -2

class Announcement(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: AvatarBadgeBinding
    init {
        val inflater = LayoutInflater.from(context)
        // Passing attachToRoot true adds the inflated views to this FrameLayout right away, before
        // applyStyledAttributes uses them.
        binding = AvatarBadgeBinding.inflate(inflater, this, true)
        applyStyledAttributes(context, attrs)
    }

    private fun applyStyledAttributes(context: Context, attrs: AttributeSet?) {
        with(context.obtainStyledAttributes(attrs, ThemeResourceIds.Announcement)) {
            setIconConfig(getResourceId(ThemeResourceIds.Announcement_icon, NO_VALUE), getResourceId(ThemeResourceIds.Announcement_iconTint, NO_VALUE), getResourceId(ThemeResourceIds.Announcement_iconBackground, NO_VALUE))
            setTitle(getString(ThemeResourceIds.Announcement_title), getResourceId(ThemeResourceIds.Announcement_titleColor, NO_VALUE))
            setDescription(getString(ThemeResourceIds.Announcement_description), getResourceId(ThemeResourceIds.Announcement_descriptionColor, NO_VALUE))
            val announcementColor: Int = getResourceId(ThemeResourceIds.Announcement_announcementColor, NO_VALUE)
            val announcementBackground: Int = getResourceId(ThemeResourceIds.Announcement_announcementBackground, NO_VALUE)
            // announcementColor takes priority: when both attributes are set, only the color tint
            // is applied and announcementBackground is ignored. The background is used only when
            // no color is given.
            if (announcementColor != NO_VALUE) {
                setAnnouncementColor(announcementColor)
            } else if (announcementBackground != NO_VALUE) {
                setAnnouncementBackground(announcementBackground)
            }
            val actionIcon: Int = getResourceId(ThemeResourceIds.Announcement_actionIcon, NO_VALUE)
            val actionIconTint: Int = getResourceId(ThemeResourceIds.Announcement_actionIconTint, NO_VALUE)
            setActionIcon(actionIcon, actionIconTint)
            recycle()
        }
    }

    /**
     * When iconRes is NO_VALUE, the badge is left exactly as it was, neither shown nor hidden. The
     * tint is applied only when it is also set; otherwise the drawable keeps its own colors.
     */
    fun setActionIcon(@DrawableRes iconRes: Int, @ColorRes tint: Int) {
        if (iconRes != NO_VALUE) {
            binding.badge.show()
            binding.badge.setImageResource(iconRes)
            if (tint != NO_VALUE) {
                val resolvedColor: Int = ContextCompat.getColor(context, tint)
                ImageViewCompat.setImageTintList(binding.badge, ColorStateList.valueOf(resolvedColor))
            }
        }
    }

    /**
     * Passing NO_VALUE for color keeps the subtitle's current text color.
     */
    fun setDescription(text: String?, @ColorRes color: Int = NO_VALUE) {
        binding.subtitle.setTextOrHide(text)
        if (color != NO_VALUE) {
            val textColor = ContextCompat.getColor(context, color)
            binding.subtitle.setTextColor(textColor)
        }
    }

    /**
     * The tint and background ids are forwarded unchecked; only iconResource decides whether the
     * icon is shown or hidden.
     */
    fun setIconConfig(@DrawableRes iconResource: Int,
                      @ColorRes iconTint: Int,
                      @DrawableRes iconBackground: Int
    ) {
        if (iconResource != NO_VALUE) {
            binding.icon.setIcon(iconResource)
            binding.icon.setIconTintRes(iconTint)
            binding.icon.setBackgroundRes(iconBackground)
            binding.icon.show()
        } else {
            binding.icon.hide()
      }
    }

    /**
     * Gives callers direct access to the title view for changes these setters do not cover.
     */
    fun getTitleView(): AppCompatTextView {
        return binding.title
    }

    fun setTitle(text: String?, @ColorRes color: Int = NO_VALUE) {
        binding.title.setTextOrHide(text)
        if (color != NO_VALUE) {
            val textColor = ContextCompat.getColor(context, color)
            binding.title.setTextColor(textColor)
        }
    }

    /**
     * GONE removes the badge from the layout, whereas setActionIcon only ever shows it.
     */
    fun setActionIconVisibility(visible: Boolean) {
        binding.badge.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setAnnouncementBackground(@DrawableRes drawable: Int) {
        if (drawable != NO_VALUE) {
            binding.content.setBackgroundResource(drawable)
        }
    }

    /**
     * Sets a tint list on the existing background of content instead of replacing it, so it works
     * together with whatever drawable setAnnouncementBackground or the layout supplied.
     */
    fun setAnnouncementColor(@ColorRes color: Int) {
        if (color != NO_VALUE) {
            val resolvedColor = ContextCompat.getColor(context, color)
            binding.content.backgroundTintList = ColorStateList.valueOf(resolvedColor)
        }
    }

    fun setIconFromUrl(url: String?) {
        binding.icon.setIconFromUrl(url)
    }

    fun setOnActionIconClick(action: () -> Unit) {
        binding.badge.setOnClickListenerSafe { action() }
    }
}
