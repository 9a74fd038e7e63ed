package com.melletix.bluerocket.view.progressbars

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Horizontal progress bar of the design system: a track with a filled part from 0 to 100.
 * A disabled bar keeps its value and shows both parts in the disabled colour.
 */
class ProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val bar = android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        isIndeterminate = false
    }

    @ColorInt
    private var progressColor: Int = 0xFF1E63D6.toInt()

    @ColorInt
    private var trackColor: Int = 0xFFBBDEFB.toInt()

    init {
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        applyColors()
    }

    val progress: Int
        get() = bar.progress

    /** Colours given as colour resources; -2 (no value) keeps the current colour. */
    fun setColorResources(@ColorRes primaryColor: Int, @ColorRes trackColorRes: Int) {
        if (primaryColor > 0) progressColor = ContextCompat.getColor(context, primaryColor)
        if (trackColorRes > 0) trackColor = ContextCompat.getColor(context, trackColorRes)
        applyColors()
    }

    fun setColors(@ColorInt primaryColor: Int, @ColorInt trackColorInt: Int) {
        progressColor = primaryColor
        trackColor = trackColorInt
        applyColors()
    }

    fun updateProgress(value: Int) {
        bar.progress = value.coerceIn(0, bar.max)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        bar.isEnabled = enabled
        applyColors()
    }

    private fun applyColors() {
        val disabled = 0xFFBDBDBD.toInt()
        bar.progressTintList = ColorStateList.valueOf(if (isEnabled) progressColor else disabled)
        bar.progressBackgroundTintList = ColorStateList.valueOf(if (isEnabled) trackColor else disabled)
    }
}
