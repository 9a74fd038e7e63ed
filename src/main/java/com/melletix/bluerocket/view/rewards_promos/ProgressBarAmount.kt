/*
 * A compound view that combines a progress bar, a current-amount title, a total-amount footer and
 * an optional subtitle inside this FrameLayout. It forwards colour, progress and enabled state to
 * the inner progress bar. At construction the XML attributes are read once, in a fixed order, and
 * passed through the same public setters that callers use later, so XML values and runtime calls
 * share one path.
 */
package com.melletix.bluerocket.view.rewards_promos

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import app.ui.binding.ProgressTextBinding
import app.ui.theme.ThemeResourceIds
import app.viewutil.setTextOrHide

class ProgressBarAmount(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: ProgressTextBinding =
        ProgressTextBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(
        context: Context,
        attrs: AttributeSet?
    ) {
        // Attributes missing from XML fall back to the defaults given below: progress 0, colour
        // resource -2, and null strings, which the amount setters ignore.
        val typedArray =
            context.obtainStyledAttributes(attrs, ThemeResourceIds.ProgressBarAmount)

        setProgress(typedArray.getInt(ThemeResourceIds.ProgressBarAmount_progress, 0))
        progressColors(
            typedArray.getResourceId(ThemeResourceIds.ProgressBarAmount_progressColor, -2),
            typedArray.getResourceId(ThemeResourceIds.ProgressBarAmount_trackColor, -2)
        )
        setTotalAmount(typedArray.getString(ThemeResourceIds.ProgressBarAmount_totalAmount))
        setCurrentAmount(typedArray.getString(ThemeResourceIds.ProgressBarAmount_currentAmount))

        // Recycling must come after the last read; the typed array cannot be read once it is
        // returned.
        typedArray.recycle()
    }

    fun progressColors(
        @ColorRes primaryColor: Int,
        @ColorRes trackColor: Int
    ) {
        binding.progressBar.setColorResources(primaryColor, trackColor)
    }

    fun amountColors(
        @ColorInt currentAmount: Int,
        @ColorInt totalAmount: Int
    ) {
        binding.progressBar.setColors(currentAmount, totalAmount)
    }

    fun setCurrentAmount(value: String?) {
        // A null value leaves the previous title as it was rather than clearing it.
        value?.let {
            binding.titleText.setText(value)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.progressBar.isEnabled = enabled
    }

    fun setProgress(value: Int) {
        binding.progressBar.updateProgress(value)
    }

    fun setSubtext(value: String?) {
        binding.subtitleText.setTextOrHide(value)
    }

    fun setTotalAmount(value: String?) {
        value?.let {
            // The slash prefix makes the footer read as the denominator: for "50" it shows " / 50"
            // next to the current amount.
            binding.footerText.setText(" / $value")
        }
    }
}
