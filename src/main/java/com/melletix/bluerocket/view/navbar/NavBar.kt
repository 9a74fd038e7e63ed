package com.melletix.bluerocket.view.navbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import uikit.Dimens
import app.ui.theme.ResourceDrawables
import app.ui.theme.TextStyles
import app.viewutil.setVisible

/**
 * Base for nav bars that put icons and text into LinearLayout containers passed in by the caller.
 * Every parent must give its children LinearLayout.LayoutParams, or the casts below throw.
 */
abstract class NavBar(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Read only when an icon or text view is created, so set it before adding any. Changing it
     * later leaves existing backgrounds unchanged.
     */
    var backgroundColor = BackgroundColor.INVISIBLE

    /**
     * Ordinals are the integer values of the XML backgroundColor attribute, so the constant order
     * must stay fixed.
     */
    enum class BackgroundColor {
        INVISIBLE,
        HIGHLIGHTED,
        VERSE_COLOR
    }

    fun addIcon(
        @DrawableRes iconRes: Int,
        side: NavBarIconSide,
        parent: ViewGroup,
        @IdRes id: Int,
        tintColor: Int?
    ): ImageView {
        val iconView = createIcon(iconRes, id, tintColor)

        attachToSide(parent, side, iconView)

        return iconView
    }

    fun addText(
        textToSet: String,
        side: NavBarIconSide,
        parent: ViewGroup,
        textColorRes: Int,
    ): AppCompatTextView {
        val textView = AppCompatTextView(context, null, TextStyles.navBarTextStyle)
        textView.text = textToSet
        textView.setTextColor(ContextCompat.getColorStateList(textView.context, textColorRes))
        textView.setBackgroundResource(textBackground)

        attachToSide(parent, side, textView)

        centerVertically(textView)

        return textView
    }

    fun attachToSide(parent: ViewGroup, side: NavBarIconSide, view: View) {
        // Added first because addView assigns default layout params. The margin and gravity
        // helpers cast those params and would fail while they are still null.
        parent.addView(view)

        when (side) {
            NavBarIconSide.LEFT -> setLeftIconMargins(view)
            NavBarIconSide.RIGHT -> setRightIconMargins(view)
            else -> {}
        }
    }

    private fun createIcon(@DrawableRes iconRes: Int, @IdRes id: Int, tintColor: Int?): ImageView {
        val iconView = AppCompatImageView(context, null, TextStyles.navBarIconStyle)
        iconView.id = id

        iconView.setBackgroundResource(iconBackground)

        iconView.setImageResource(iconRes)

        // Null keeps the drawable's own colors. Otherwise tintColor is a color resource id, not a
        // color value.
        if (tintColor != null) {
            iconView.imageTintList = ContextCompat.getColorStateList(iconView.context, tintColor)
        }

        return iconView
    }

    private fun centerVertically(iconView: View) {
        (iconView.layoutParams as LinearLayout.LayoutParams).apply {
            gravity = Gravity.CENTER_VERTICAL
            iconView.layoutParams = this
        }
    }

    private val iconBackground: Int
        get() = when (backgroundColor) {
            BackgroundColor.INVISIBLE -> ResourceDrawables.navBarIconBackgroundInvisible
            BackgroundColor.HIGHLIGHTED -> ResourceDrawables.navBarIconBackgroundHighlighted
            BackgroundColor.VERSE_COLOR -> ResourceDrawables.navBarIconBackgroundVerseColor
        }

    private val textBackground: Int
        get() = when (backgroundColor) {
            BackgroundColor.INVISIBLE -> ResourceDrawables.navBarTextBackgroundInvisible
            BackgroundColor.HIGHLIGHTED -> ResourceDrawables.navBarTextBackgroundHighlighted
            BackgroundColor.VERSE_COLOR -> ResourceDrawables.navBarTextBackgroundVerseColor
        }

    private fun setLeftIconMargins(icon: View) {
        val rightMargin = resources.getDimensionPixelSize(Dimens.navBarIconMargin)
        (icon.layoutParams as LinearLayout.LayoutParams).apply {
            // Left-side views get the margin on their left edge only; right-side views get it on
            // their right edge.
            setMargins(rightMargin, 0, 0, 0)
            icon.layoutParams = this
        }
    }

    private fun setRightIconMargins(icon: View) {
        val rightMargin = resources.getDimensionPixelSize(Dimens.navBarIconMargin)
        (icon.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0, 0, rightMargin, 0)
            icon.layoutParams = this
        }
    }

    fun findIconView(@IdRes iconId: Int): ImageView? {
        return findViewById<ImageView?>(iconId)
    }

    fun setIconVisible(
        @IdRes iconId: Int,
        shouldBeShown: Boolean
    ) {
        // An unknown id is ignored silently. Icons added with View.NO_ID can't be reached here.
        val targetIcon = findIconView(iconId) ?: return
        targetIcon.setVisible(shouldBeShown)
    }

    fun setIconResource(@DrawableRes iconResource: Int, @IdRes iconId: Int) {
        val targetIcon = findIconView(iconId) ?: return
        targetIcon.setImageResource(iconResource)
    }
}
