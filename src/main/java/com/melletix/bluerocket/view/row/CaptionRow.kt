/*
 * A detail row with left and right sections. It holds an icon, a title, a dropdown value, action
 * text, a right icon and a more icon. Construction reads XML attributes in a fixed sequence
 * through small setup helpers, and -2 means an absent resource throughout. title and dropdownText
 * are properties whose setters write straight to their text views and turn null into empty.
 * clicks() exposes root clicks as a Flowable, while setOnActionClick routes taps on the action
 * text and the more icon to one listener.
 */
package com.melletix.bluerocket.view.row

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ui.binding.DetailPanelBinding
import app.ui.theme.ThemeResourceIds
import app.ui.util.ImageLoader
import app.ui.util.resolveThemeAttribute
import app.ui.util.setOnClickListenerSafe
import app.viewutil.clickEvents
import app.viewutil.hide
import app.viewutil.setTextOrHide
import app.viewutil.show
import io.reactivex.Flowable

class CaptionRow(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: DetailPanelBinding =
        DetailPanelBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each call builds a new Flowable from the root's clicks, with no share() applied.
     */
    fun clicks(): Flowable<Any> = binding.root.clickEvents()

    /**
     * The initial empty value goes only to the backing field. The setter, and with it the text
     * view update, runs only on later assignments, so reading the property never returns null.
     */
    var title: CharSequence? = ""
        set(value) {
            binding.footerText.text = value ?: ""
            field = value ?: ""
        }

    var dropdownText: CharSequence? = ""
        set(value) {
            binding.valueText.text = value ?: ""
            field = value ?: ""
        }

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            ThemeResourceIds.CaptionRow
        )

        setupTitle(typedArray)
        setupBackgroundColor(typedArray)
        // Assigned through the setter even when the attribute is missing, so a null lookup sets
        // the value text to empty.
        dropdownText = typedArray.getString(ThemeResourceIds.CaptionRow_dropdownText)
        if (typedArray.getBoolean(ThemeResourceIds.CaptionRow_showRightRow, false)) {
            // rightRow is only ever shown here and never hidden, so otherwise its visibility comes
            // from the layout.
            binding.rightRow.visibility = View.VISIBLE
        }

        setupIcon(typedArray, context)
        setupAction(typedArray)

        if (typedArray.getBoolean(ThemeResourceIds.CaptionRow_showRightIcon, false)) {
            binding.rightIcon.visibility = View.VISIBLE
        }
        if (typedArray.getBoolean(ThemeResourceIds.CaptionRow_showMoreIcon, false)) {
            binding.moreIcon.visibility = View.VISIBLE
        }

        typedArray.recycle()
    }

    private fun setupAction(typedArray: TypedArray) {
        setActionText(typedArray.getString(ThemeResourceIds.CaptionRow_actionText))
        setActionTextColorRes(typedArray.getResourceId(ThemeResourceIds.CaptionRow_actionTextColor, -2))
    }

    private fun setupIcon(typedArray: TypedArray, context: Context) {
        val iconResId = typedArray.getResourceId(ThemeResourceIds.CaptionRow_icon, -2)
        if (iconResId != -2) {
            binding.icon.setImageResource(iconResId)
        }
        // Visibility depends only on showIcon, not on whether an icon resource was given. A layout
        // that sets icon but not showIcon gets a hidden icon.
        if (!typedArray.getBoolean(ThemeResourceIds.CaptionRow_showIcon, false)) {
            binding.icon.visibility = View.GONE
        }
        val colorRes = typedArray.getResourceId(ThemeResourceIds.CaptionRow_iconColor, -2)
        if (colorRes != -2) {
            binding.icon.imageTintList = ContextCompat.getColorStateList(
                context,
                colorRes
            )
        }
    }

    private fun setupBackgroundColor(typedArray: TypedArray) {
        val backgroundColor = typedArray.getResourceId(
            ThemeResourceIds.CaptionRow_backgroundColor, -2
        )
        if (backgroundColor != -2) {
            // The root and both sections get the same colour, so the whole row shows one
            // background.
            binding.root.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
            binding.leftRow.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
            binding.rightRow.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
        }
    }

    private fun setupTitle(typedArray: TypedArray) {
        title = typedArray.getString(ThemeResourceIds.CaptionRow_title)
        val titleColor = typedArray.getResourceId(ThemeResourceIds.CaptionRow_titleColor, -2)
        if (titleColor != -2) {
            binding.footerText.setTextColor(ContextCompat.getColor(context, titleColor))
        }
    }

    fun setActionText(text: String?) {
        binding.actionText.setTextOrHide(text)
    }

    fun setActionTextColor(colorInt: Int) {
        // This takes a colour int, but a colour int equal to -2 is ignored in the same way as the
        // missing-resource value.
        if (colorInt != -2) {
            binding.actionText.setTextColor(colorInt)
        }
    }

    fun setActionTextColorRes(colorRes: Int) {
        if (colorRes != -2) {
            // The resource is resolved to a colour int first, so both colour paths go through the
            // same -2 check.
            setActionTextColor(ContextCompat.getColor(binding.root.context, colorRes))
        }
    }

    fun setAvatar(url: String) {
        ImageLoader.loadUrl(binding.icon, url)
    }

    fun setIcon(resId: Int) {
        // There is no -2 check here, and the icon's visibility does not change, so the icon stays
        // hidden if showIcon was false.
        binding.icon.setImageResource(resId)
    }

    fun setIconColorAttr(attrId: Int) {
        // attrId is a theme attribute resolved to a colour against this view's theme.
        binding.icon.imageTintList = ColorStateList.valueOf(
            context.resolveThemeAttribute(attrId)
        )
    }

    fun setLeftIconVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.icon.show()
        } else {
            binding.icon.hide()
        }
    }

    fun setOnActionClick(listener: OnClickListener) {
        // One listener serves both the action text and the more icon, and calling again replaces
        // it on both.
        binding.actionText.setOnClickListenerSafe(listener)
        binding.moreIcon.setOnClickListenerSafe(listener)
    }

    fun setTitleTextColor(attrId: Int) {
        // Takes a theme attribute id that is resolved to a colour, rather than a colour int.
        binding.footerText.setTextColor(
            context.resolveThemeAttribute(attrId)
        )
    }
}
