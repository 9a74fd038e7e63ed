/*
 * Custom ConstraintLayout that inflates its own binding layout, then sets icon, label and
 * background from styled XML attributes; setText can replace the label afterwards.
 */
package com.melletix.presentation.contacts.permission

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.PermissionButtonBinding
import app.res.StyleableAttrIds

class PermissionButton(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding: PermissionButtonBinding

    init {
        // Inflation must come first, because applyAttributes writes into the binding's views.
        binding = PermissionButtonBinding.inflate(LayoutInflater.from(context), this, true)
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Attributes are read by index (0 background, 1 icon, 2 text); a missing reference yields
        // -1 and is skipped, so the layout's own defaults stay in place.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrIds.PermissionButton)

        // Set icon
        typedArray.getResourceId(1, -1).takeIf { it != -1 }?.also { iconId ->
            ContextCompat.getDrawable(this.context, iconId)?.let { binding.icon.setImageDrawable(it) }
        }

        // Set text
        typedArray.getString(2)?.let { text ->
            binding.text.text = text
        }

        // Set background
        typedArray.getResourceId(0, -1).takeIf { it != -1 }?.also { bgId ->
            ContextCompat.getDrawable(this.context, bgId)?.let { binding.container.background = it }
        }

        typedArray.recycle()
    }

    fun setText(resId: Int) {
        binding.text.setText(resId)
    }
}
