/*
 * A FrameLayout header built from TitleRowBinding, with a title, a caption, an action text and an
 * action icon. applyAttributes runs once from init and calls the same setters a caller would, then
 * sets the icon's image, visibility and tint inline. Setters that take a resource ID or colour
 * attribute skip the value -2. The action text's colour comes from theme attributes. Clicks are
 * offered on the action text as a listener or a Flowable, and on the icon as a lambda.
 */
package com.melletix.bluerocket.view.title

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.use
import app.ui.binding.TitleRowBinding
import io.reactivex.Flowable
import app.ui.theme.ColorAttrs
import app.ui.theme.ThemeResourceIds
import app.ui.util.resolveThemeAttribute
import app.ui.util.setOnClickListenerSafe
import app.viewutil.setTextOrHide
import app.viewutil.setVisible
import app.viewutil.throttledClicks

class Title(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding: TitleRowBinding = TitleRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, ThemeResourceIds.Title).use { array ->
            setTitle(array.getString(ThemeResourceIds.Title_title))
            setTitleColor(array.getResourceId(ThemeResourceIds.Title_titleColor, -2))
            setCaption(array.getString(ThemeResourceIds.Title_caption))
            // isActionHighlighted defaults to false, so without it the action text is coloured
            // from the theme's colorActionDefault.
            setActionTextAndStyle(array.getString(ThemeResourceIds.Title_actionText), array.getBoolean(ThemeResourceIds.Title_isActionHighlighted, false))
            val iconRes = array.getResourceId(ThemeResourceIds.Title_icon, -2)
            if (iconRes != -2) {
                binding.actionIcon.setImageResource(iconRes)
            }
            // Visibility comes from its own flag, which defaults to false, so setting only an icon
            // resource does not pass true to setVisible.
            val iconVisible = array.getBoolean(ThemeResourceIds.Title_iconVisible, false)
            binding.actionIcon.setVisible(iconVisible)
            val iconTintRes = array.getResourceId(ThemeResourceIds.Title_iconTint, -2)
            if (iconTintRes != -2) {
                // getColorStateList keeps any state-dependent colours of the resource, unlike the
                // single-colour tint built in setActionIconColorAttr.
                binding.actionIcon.imageTintList = ContextCompat.getColorStateList(context, iconTintRes)
            }
            setupBackgroundColor(array.getResourceId(ThemeResourceIds.Title_backgroundColor, -2))
        }
    }

    fun setActionTextAndStyle(text: String?, highlighted: Boolean = false) {
        binding.actionText.setTextOrHide(text)
        if (highlighted) {
            binding.actionText.setTextColor(context.resolveThemeAttribute(ColorAttrs.colorActionHighlighted))
        } else {
            binding.actionText.setTextColor(context.resolveThemeAttribute(ColorAttrs.colorActionDefault))
        }
    }

    /**
     * A null color leaves the caption's current text colour unchanged, such as the one set in the
     * layout.
     */
    fun setCaption(caption: String?, color: Int? = null) {
        if (color != null) {
            binding.subtitleText.setTextColor(color)
        }
        binding.subtitleText.setTextOrHide(caption)
    }

    fun getActionTextView(): AppCompatTextView {
        return binding.actionText
    }

    fun actionTextClicks(): Flowable<Any> {
        return binding.actionText.throttledClicks()
    }

    /**
     * Only replaces the image; visibility is changed solely by setIconClickVisible and the
     * iconVisible attribute.
     */
    fun setActionIcon(iconRes: Int) {
        binding.actionIcon.setImageResource(iconRes)
    }

    fun setActionIconColorAttr(colorAttr: Int) {
        if (colorAttr != -2) {
            // colorAttr is a theme attribute, not a colour resource. It is resolved against this
            // view's theme and wrapped as a tint with one colour for every state.
            binding.actionIcon.imageTintList = ColorStateList.valueOf(context.resolveThemeAttribute(colorAttr))
        }
    }

    fun setActionTextClick(listener: View.OnClickListener?) {
        binding.actionText.setOnClickListenerSafe(listener)
    }

    fun setIconClickVisible(visible: Boolean) {
        binding.actionIcon.setVisible(visible)
    }

    fun setTitle(title: String?) {
        binding.captionText.setTextOrHide(title)
    }

    fun setTitleColor(colorRes: Int) {
        if (colorRes != -2) {
            binding.captionText.setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }

    fun setupBackgroundColor(colorRes: Int) {
        if (colorRes != -2) {
            binding.root.setBackgroundColor(ContextCompat.getColor(context, colorRes))
        }
    }

    /**
     * The lambda is wrapped in a listener that ignores the clicked View.
     */
    fun setupIconClick(onClickAction: () -> Unit) {
        binding.actionIcon.setOnClickListenerSafe { onClickAction() }
    }
}
