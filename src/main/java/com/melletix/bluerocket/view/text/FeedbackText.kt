/*
 * Wraps a button-row layout in a FrameLayout and maps its XML attributes onto two text views and
 * an action button. The title goes to detailText and the description to titleText; titleText's
 * colour and text appearance depend on the Mode. Click listeners set on this view, and the
 * hasOnClickListeners check, are forwarded to the action button rather than kept by the frame.
 */
package com.melletix.bluerocket.view.text

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.use
import androidx.core.widget.TextViewCompat
import app.ui.binding.ButtonRowBinding
import app.ui.theme.TextStyles
import app.ui.theme.ThemeResourceIds
import app.extensions.layoutInflater
import app.viewutil.setTextOrHide

class FeedbackText(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: ButtonRowBinding = ButtonRowBinding.inflate(layoutInflater, this, true)

    enum class Mode {
        FULL_SCREEN,
        PART_SCREEN
    }

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, ThemeResourceIds.FeedbackText).use { array ->
            setTitle(array.getString(ThemeResourceIds.FeedbackText_title))
            setDescription(array.getString(ThemeResourceIds.FeedbackText_description))
            setDescriptionColorRes(array.getResourceId(ThemeResourceIds.FeedbackText_descriptionColor, -2))
            setButtonText(array.getString(ThemeResourceIds.FeedbackText_buttonText))
            // The mode attribute is read as an enum ordinal: unset gives 0, which is FULL_SCREEN,
            // and 1 gives PART_SCREEN. Any value outside 0..1 throws
            // ArrayIndexOutOfBoundsException from values().
            setMode(Mode.values()[array.getInt(ThemeResourceIds.FeedbackText_mode, 0)])
        }
    }

    override fun hasOnClickListeners(): Boolean {
        return binding.actionButton.hasOnClickListeners()
    }

    fun setButtonText(text: String?) {
        binding.actionButton.setText(text)
    }

    fun setDescription(description: CharSequence?) {
        binding.titleText.setTextOrHide(description)
    }

    fun setDescriptionColorInt(color: Int) {
        if (color != -2) {
            binding.titleText.setTextColor(color)
        }
    }

    fun setDescriptionColorRes(colorRes: Int) {
        // Resolves the resource to a colour int and hands it to setDescriptionColorInt, so -2 is
        // checked here on the resource ID and again there on the resulting int.
        if (colorRes != -2) {
            setDescriptionColorInt(ContextCompat.getColor(context, colorRes))
        }
    }

    fun setMode(mode: Mode) {
        when (mode) {
            Mode.FULL_SCREEN -> TextViewCompat.setTextAppearance(binding.titleText, TextStyles.FeedbackText_Description_FullScreen)
            Mode.PART_SCREEN -> TextViewCompat.setTextAppearance(binding.titleText, TextStyles.FeedbackText_Description_PartScreen)
        }
    }

    /**
     * Only the button receives the listener; taps on the rest of this layout do not reach it.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        binding.actionButton.setOnClickListener(listener)
    }

    fun setTitle(title: String?) {
        binding.detailText.setTextOrHide(title)
    }
}
