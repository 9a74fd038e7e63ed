/*
 * Shows one text view, inflated into this ConstraintLayout through TextViewBinding, whose text,
 * text colour and background colour come from XML attributes at construction and can be changed
 * later. Colours arrive either as resource IDs, resolved through ContextCompat, or as colour ints
 * used directly. In both paths -2 leaves that colour as it is.
 */
package com.melletix.bluerocket.view.status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.use
import app.ui.binding.TextViewBinding
import app.ui.theme.ThemeResourceIds
import app.viewutil.setTextOrHide

class StatusLabel(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Inflated with attachToRoot true, so the text view becomes a child of this layout. Kotlin
     * runs property initializers and init blocks in declaration order, so this field is set before
     * init calls applyAttributes.
     */
    private val binding: TextViewBinding = TextViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // use recycles the TypedArray after the block. With null attrs no attribute is set, so the
        // text is null and both colours fall back to -2, which changes neither colour.
        context.obtainStyledAttributes(attrs, ThemeResourceIds.StatusLabel).use { array ->
            // -2 marks an attribute that was not set
            setTextAndColorRes(
                array.getString(ThemeResourceIds.StatusLabel_text),
                array.getResourceId(ThemeResourceIds.StatusLabel_textColor, -2),
                array.getResourceId(ThemeResourceIds.StatusLabel_backgroundColor, -2)
            )
        }
    }

    fun setTextAndColors(text: String?, textColor: Int, backgroundColor: Int) {
        setText(text)
        setColors(textColor, backgroundColor)
    }

    fun setTextAndColorRes(text: String?, textColorRes: Int, backgroundColorRes: Int) {
        setText(text)
        setColorResources(textColorRes, backgroundColorRes)
    }

    fun setColorResources(textColorRes: Int, backgroundColorRes: Int) {
        if (textColorRes != -2) {
            binding.text.setTextColor(ContextCompat.getColor(context, textColorRes))
        }
        if (backgroundColorRes != -2) {
            binding.text.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes))
        }
    }

    fun setColors(textColor: Int, backgroundColor: Int) {
        if (textColor != -2) {
            binding.text.setTextColor(textColor)
        }
        if (backgroundColor != -2) {
            binding.text.setBackgroundColor(backgroundColor)
        }
    }

    fun setText(text: String?) {
        binding.text.setTextOrHide(text)
    }
}
