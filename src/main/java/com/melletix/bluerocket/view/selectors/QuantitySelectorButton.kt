/*
 * Shows a count between two tappable frames: the first decrements and the second increments,
 * keeping the count between zero and an optional max. Each change notifies the listener, then
 * refresh redraws the label, its color and both icon tints from the current quantity and max. The
 * label uses a plural string resource when the quantityString attribute is set, and the bare
 * number otherwise.
 */
package com.melletix.bluerocket.view.selectors

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.ui.binding.MediaFrameBinding
import app.ui.theme.CellConstants
import app.ui.theme.ColorAttrs
import app.ui.theme.ThemeResourceIds
import app.ui.util.setOnClickListenerSafe
import app.ui.util.resolveThemeAttribute

/**
 * A quantity selector with increment/decrement buttons
 */
class QuantitySelectorButton(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    // --- Configuration ---
    private val binding = MediaFrameBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Assigning quantity directly does not redraw the view; only refresh does, and it is called by
     * max's setter, reset and the click handlers.
     */
    var quantity: Int = 0
    var max: Int? = null
        set(value) {
            field = value
            refresh()
        }
    /**
     * -2 means no plural resource was configured.
     */
    private var quantityStringId: Int = -2
    private var listener: (Int) -> Unit = {}

    init {
        readAttributes(context, attrs)
        setupClickListeners()
        updateQuantityText()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        context.obtainStyledAttributes(attrs, ThemeResourceIds.QuantitySelectorButton).apply {
            quantityStringId = getResourceId(ThemeResourceIds.QuantitySelectorButton_quantityString, -2)
            recycle()
        }
    }

    // --- State Checks ---

    private fun isAtMax(): Boolean = max.let { it != null && quantity >= it }
    private fun isAtMin(): Boolean = quantity == 0

    private fun refresh() {
        updateQuantityText()
        updateTextColor()
        updateIconTints()
    }

    private fun updateQuantityText() {
        val quantityStr = if (quantityStringId != -2) {
            // The quantity is both the plural selector and the format argument, so for quantity 2
            // the plural form for 2 is chosen and its placeholder is filled with "2".
            resources.getQuantityString(quantityStringId, quantity, quantity.toString())
        } else {
            quantity.toString()
        }
        binding.label.text = quantityStr
    }

    private fun setupClickListeners() {
        binding.firstFrame.setOnClickListenerSafe {
            decrement()
        }

        binding.secondFrame.setOnClickListenerSafe {
            increment()
        }
    }

    private fun decrement() {
        // At zero a tap changes nothing and the listener is not called, but refresh still runs.
        if (!isAtMin()) {
            // The listener receives the new value before refresh redraws the view.
            quantity--
            listener(quantity)
        }
        refresh()
    }

    // --- Interaction Logic ---

    private fun increment() {
        // With max 3 and quantity 3 this check fails, so the count stays at 3 and refresh only
        // repaints, while a null max never blocks an increment.
        if (!isAtMax()) {
            quantity++
            listener(quantity)
        }
        refresh()
    }

    private fun updateTextColor() {
        // Zero is drawn in the disabled text color and any other count in the primary text color.
        val color = if (quantity == 0) {
            context.resolveThemeAttribute(ColorAttrs.textDisabled)
        } else {
            context.resolveThemeAttribute(ColorAttrs.textPrimary)
        }
        binding.label.setTextColor(color)
    }

    private fun updateIconTint(iconView: AppCompatImageView, isDisabled: Boolean) {
        if (isDisabled) {
            iconView.imageTintList = ColorStateList.valueOf(
                context.resolveThemeAttribute(ColorAttrs.textDisabled)
            )
        } else {
            iconView.imageTintList = ContextCompat.getColorStateList(context, CellConstants.iconActive)
        }
    }

    private fun updateIconTints() {
        // The decrement icon is dimmed at zero and the increment icon is dimmed at max.
        updateIconTint(binding.firstIcon, isAtMin())
        updateIconTint(binding.secondIcon, isAtMax())
    }

    private fun setEnabledIconColor(enabled: Boolean) {
        val color = if (!enabled) {
            context.resolveThemeAttribute(ColorAttrs.textDisabled)
        } else {
            context.resolveThemeAttribute(ColorAttrs.iconPrimary)
        }
        binding.firstIcon.imageTintList = ColorStateList.valueOf(color)
        binding.secondIcon.imageTintList = ColorStateList.valueOf(color)
    }

    private fun setEnabledTextColor(enabled: Boolean) {
        val color = if (!enabled) {
            context.resolveThemeAttribute(ColorAttrs.textDisabled)
        } else {
            context.resolveThemeAttribute(ColorAttrs.textPrimary)
        }
        binding.label.setTextColor(color)
    }

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun reset() {
        // Reset sets the count to zero without calling the listener.
        quantity = 0
        refresh()
    }

    override fun setEnabled(enabled: Boolean) {
        // Disabling dims both icons and the label and turns off both frames, while enabling tints
        // both icons iconPrimary, regardless of min or max, until the next refresh.
        super.setEnabled(enabled)
        setEnabledIconColor(enabled)
        setEnabledTextColor(enabled)
        binding.secondFrame.isEnabled = enabled
        binding.firstFrame.isEnabled = enabled
    }
}
