/*
 * Shows a three-part row of title, detail and amount text, inflated into this frame, and hides
 * each part when it is given no text. XML attributes are read once at construction and passed
 * through the same public setters that callers use later, so both paths behave alike. amountView
 * exposes the amount text view for direct styling.
 */
package com.melletix.bluerocket.view.amount

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.ui.binding.TextRowBinding
import app.ui.theme.ThemeResourceIds
import app.extensions.setTextOrHide

class AmountMedium(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Declared above init, so the binding exists when the attributes are applied; moving it below
     * init would leave it unset there.
     */
    private val binding: TextRowBinding = TextRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, ThemeResourceIds.amountMedium)
        setTitle(ta.getString(ThemeResourceIds.amountMediumTitle))
        setText(ta.getString(ThemeResourceIds.amountMediumText), ta.getResourceId(ThemeResourceIds.amountMediumTextColor, -2))
        setAmount(ta.getString(ThemeResourceIds.amountMediumAmount))
        ta.recycle()
    }

    fun setTitle(value: String?) {
        binding.status.setTextOrHide(value)
    }

    fun setText(value: String?, @ColorRes labelColorId: Int = -2) {
        binding.detail.setTextOrHide(value)
        // -2 means no color was given, and the detail then keeps its current text color.
        if (labelColorId != -2) {
            val labelColor = ContextCompat.getColor(context, labelColorId)
            binding.detail.setTextColor(labelColor)
        }
    }

    val amountView: AppCompatTextView
        get() = binding.amount

    fun setAmount(value: String?) {
        binding.amount.setTextOrHide(value)
    }
}
