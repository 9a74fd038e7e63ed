/*
 * Builds a row from StatusRowBinding with four text views (caption, subtitle, title, value), an
 * image and a divider, filled from XML attributes at construction and from setters afterwards. The
 * four text colors are captured once, right after inflation, so setEnabled can switch all four to
 * the theme's disabled color and later put the captured colors back. Setters that set text also
 * make that view visible, and the caption's line limit depends on whether it was set as a URL or
 * as plain text.
 */
package com.melletix.bluerocket.view.row

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.ui.binding.StatusRowBinding
import app.ui.theme.ColorAttrs
import app.ui.theme.ThemeResourceIds
import app.viewutil.hide
import app.viewutil.show
import app.ui.util.resolveThemeAttribute

class InfoRow(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding = StatusRowBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These are read before readAttributes runs, so they hold the layout's colors: titleColor
     * belongs to caption, captionColor to subtitle, actionColor to title and detailColor to value.
     */
    private val titleColor = binding.caption.currentTextColor
    private val captionColor = binding.subtitle.currentTextColor
    private val actionColor = binding.title.currentTextColor
    private val detailColor = binding.value.currentTextColor

    init {
        readAttributes(context, attrs)
    }

    private fun applyDisabledColors() {
        @ColorInt val color = context.resolveThemeAttribute(ColorAttrs.textDisabled)
        binding.caption.setTextColor(color)
        binding.subtitle.setTextColor(color)
        binding.title.setTextColor(color)
        binding.value.setTextColor(color)
    }

    /**
     * The badge methods act on the divider view.
     */
    fun hideBadge() = binding.divider.hide()
    fun hideIcon() = binding.image.hide()

    fun showBadge() = binding.divider.show()

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Without attributes nothing is read, so the image keeps its layout visibility instead of
        // being hidden by the showImage default.
        if (attrs == null) return
        context.obtainStyledAttributes(attrs, ThemeResourceIds.InfoRow).apply {
            setTitle(this)
            setupIconAttributes(this)
            recycle()
        }
    }

    private fun restoreColors() {
        binding.caption.setTextColor(titleColor)
        binding.subtitle.setTextColor(captionColor)
        binding.title.setTextColor(actionColor)
        binding.value.setTextColor(detailColor)
    }

    private fun setTitle(array: TypedArray) {
        // A titleUrl takes precedence over titleText, and when neither is set the caption still
        // gets setTitleText's four-line limit.
        array.getString(ThemeResourceIds.InfoRow_titleUrl)?.let {
            setTitleUrl(it)
            return
        }
        setTitleText(array.getString(ThemeResourceIds.InfoRow_titleText) ?: "")
    }

    private fun setupIconAttributes(array: TypedArray) {
        // -2 marks a missing icon attribute, so setIcon is only called for a real resource.
        array.getResourceId(ThemeResourceIds.InfoRow_icon, -2).takeIf { it != -2 }?.let { setIcon(it) }

        // showImage defaults to false, so a row declared in XML keeps its image only when the
        // attribute is true.
        array.getBoolean(ThemeResourceIds.InfoRow_showImage, false).also { if (!it) binding.image.visibility = View.GONE }

        array.getColorStateList(ThemeResourceIds.InfoRow_imageTint)?.let { binding.image.imageTintList = it }
    }

    val actionText: String?
        get() = binding.title.text?.toString()

    fun setActionText(text: CharSequence) {
        binding.title.text = text
        binding.title.visibility = View.VISIBLE
    }

    fun setActionTextAttrColor(@AttrRes id: Int) {
        val color = context.resolveThemeAttribute(id)
        binding.title.setTextColor(color)
    }

    fun setCaption(value: CharSequence) {
        binding.subtitle.text = value
        binding.subtitle.visibility = View.VISIBLE
    }

    fun setDetailText(value: CharSequence) {
        binding.value.text = value
        binding.value.visibility = View.VISIBLE
    }

    fun setDetailTextColor(@ColorRes id: Int) {
        val color = ContextCompat.getColor(context, id)
        binding.value.setTextColor(color)
    }

    fun setDetailTextColorAttr(@AttrRes color: Int) {
        binding.value.setTextColor(
            context.resolveThemeAttribute(color)
        )
    }

    /**
     * Re-enabling restores the colors captured at construction, so colors set later through
     * setDetailTextColor, setDetailTextColorAttr or setActionTextAttrColor are replaced.
     */
    override fun setEnabled(enabled: Boolean) {
        when {
            !enabled -> applyDisabledColors()
            else -> restoreColors()
        }
        super.setEnabled(enabled)
    }

    fun setIcon(@DrawableRes id: Int) {
        binding.image.setImageResource(id)
    }

    fun setIconTint(@AttrRes id: Int) {
        val color = context.resolveThemeAttribute(id)
        binding.image.imageTintList = ColorStateList.valueOf(color)
    }

    /**
     * Plain titles may wrap to four lines, while setTitleUrl limits the caption to one.
     */
    fun setTitleText(value: CharSequence) {
        binding.caption.maxLines = 4
        binding.caption.text = value
    }

    fun setTitleUrl(value: CharSequence) {
        binding.caption.maxLines = 1
        binding.caption.text = value
    }
}
