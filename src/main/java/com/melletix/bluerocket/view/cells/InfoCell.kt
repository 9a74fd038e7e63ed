/*
 * Shows an information row with a leading avatar icon, a title, a description, a tappable action
 * text and an optional container background. applyAttributes reads each attribute and hands it to
 * a setter before recycling the TypedArray. A value of -2 makes a setter skip its step, so the
 * layout's own value stays. The icon setters differ only in which avatar methods they call.
 */
package com.melletix.bluerocket.view.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding.AvatarIconRowBinding
import app.ui.theme.ThemeResourceIds
import app.ui.util.setOnClickListenerSafe
import app.viewutil.hide
import app.viewutil.setTextOrHide
import app.viewutil.show

class InfoCell(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding =
        AvatarIconRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, ThemeResourceIds.InfoCell)

        // -2 marks an attribute that was not set
        val iconRes = ta.getResourceId(ThemeResourceIds.InfoCell_icon, -2)
        val iconTintRes = ta.getResourceId(ThemeResourceIds.InfoCell_iconTint, -2)
        val backgroundRes = ta.getResourceId(ThemeResourceIds.InfoCell_iconBackground, -2)

        setIconResources(iconRes, iconTintRes, backgroundRes)

        setTitle(ta.getString(ThemeResourceIds.InfoCell_title))

        setTitleColor(ta.getResourceId(ThemeResourceIds.InfoCell_titleColor, -2))

        // The text appearance is applied after setTitleColor. If the style defines a text colour,
        // setTextAppearance replaces the colour set just before it.
        setTitleStyle(ta.getResourceId(ThemeResourceIds.InfoCell_titleStyle, -2))

        setDescription(ta.getString(ThemeResourceIds.InfoCell_description))

        setDescriptionColor(ta.getResourceId(ThemeResourceIds.InfoCell_descriptionColor, -2))

        setAction(ta.getString(ThemeResourceIds.InfoCell_action))

        setInfoBackground(ta.getResourceId(ThemeResourceIds.InfoCell_background, -2))

        ta.recycle()
    }

    private fun setInfoBackground(backgroundRes: Int) {
        if (backgroundRes != -2) {
            binding.container.setBackgroundResource(backgroundRes)
        }
    }

    private fun setTitleStyle(styleRes: Int) {
        if (styleRes != -2) {
            binding.secondText.setTextAppearance(styleRes)
        }
    }

    fun setIconResources(
        @DrawableRes iconRes: Int,
        @ColorRes tintRes: Int,
        @DrawableRes backgroundRes: Int
    ) {
        // The avatar is shown only when an icon resource is given. The tint and background ids are
        // passed on as they are, even when they are -2.
        if (iconRes != -2) {
            binding.icon.apply {
                setIcon(iconRes)
                setIconTintRes(tintRes)
                setBackgroundRes(backgroundRes)
                show()
            }
        } else {
            binding.icon.hide()
        }
    }

    fun setAction(text: String?) {
        binding.action.setTextOrHide(text)
    }

    fun setActionClickListener(listener: OnClickListener) {
        binding.action.setOnClickListenerSafe(listener)
    }

    fun setDescription(text: String?) {
        binding.firstText.setTextOrHide(text)
    }

    fun setDescriptionColor(@ColorRes colorRes: Int) {
        if (colorRes != -2) {
            binding.firstText.setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }

    fun setTitle(text: String?) {
        binding.secondText.setTextOrHide(text)
    }

    fun setTitleColor(@ColorRes colorRes: Int) {
        if (colorRes != -2) {
            binding.secondText.setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }

    /**
     * Takes a colour value, not a resource id. A value of -2 is skipped, like the resource
     * setters.
     */
    fun setTitleColorInt(color: Int) {
        if (color != -2) {
            binding.secondText.setTextColor(color)
        }
    }

    /**
     * This does the same as setIconResources, but it calls setIconTint and setBackground rather
     * than the Res variants.
     */
    fun setLeadingIcon(
        iconRes: Int,
        tintRes: Int,
        backgroundRes: Int
    ) {
        if (iconRes != -2) {
            binding.icon.apply {
                setIcon(iconRes)
                setIconTint(tintRes)
                setBackground(backgroundRes)
                show()
            }
        } else {
            binding.icon.hide()
        }
    }
}
