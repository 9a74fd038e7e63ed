/*
 * A vertical row with the theme's cell background that shows one text, taken from the description
 * attribute at construction. Both setDescription overloads write the same text view. A null
 * argument is ignored and leaves the previous text in place.
 */
package com.melletix.bluerocket.view.cells

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.LabelBinding
import app.ui.theme.ColorAttrs
import app.ui.theme.ThemeResourceIds
import app.ui.util.resolveThemeAttribute

class CaptionCell(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding = LabelBinding.inflate(LayoutInflater.from(context), this)

    init {
        initView()
        applyAttributes(context, attrs)
    }

    private fun initView() {
        orientation = VERTICAL
        setBackgroundColor(
            context.resolveThemeAttribute(ColorAttrs.cellBackground)
        )
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, ThemeResourceIds.CellDescription)
        setDescription(typedArray.getString(ThemeResourceIds.CellDescription_description))
        typedArray.recycle()
    }

    fun setDescription(text: String?) {
        text?.let {
            binding.text.setText(text)
        }
    }

    /**
     * The Spannable overload passes the spans through to the text view unchanged.
     */
    fun setDescription(text: Spannable?) {
        text?.let {
            binding.text.setText(text)
        }
    }
}
