package com.melletix.bluerocket.view.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.TextOnlyBinding
import designsystem.Dimensions
import app.ui.theme.ResourceDrawables
import app.ui.theme.ThemeResourceIds
import app.viewutil.setTextOrHide

/**
 * This view is pretty much a wrapper around a TextView to give us controlled look and feel for the app
 */
class TextLink(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Binding for merging the layout directly into this view
     */
    private val binding = TextOnlyBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Runs after binding is initialised because Kotlin initialises properties and init blocks in
     * file order.
     */
    init {
        applyAttributes(context, attrs)
    }

    /**
     * Enables or disables the text link together with its text
     */
    override fun setEnabled(enabled: Boolean) {
        // The text is updated first, so it matches the container once super finishes.
        binding.text.setEnabled(enabled)
        super.setEnabled(enabled)
    }

    /**
     * Sets the text for the button and changes the visibility if a string has been supplied
     */
    fun setText(text: String?) {
        binding.text.setTextOrHide(text)
        visibility = if (!text.isNullOrBlank()) {
            View.VISIBLE
        }
        else {
            View.GONE
        }
    }

    /**
     * Applies values from the given [attrs] for the provided [context]
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, ThemeResourceIds.TextLink)
        setText(attributes.getString(ThemeResourceIds.TextLink_text))
        // Goes through setEnabled, so the text follows. The default keeps the View's current state
        // when the attribute is absent.
        isEnabled = attributes.getBoolean(ThemeResourceIds.TextLink_enabled, isEnabled)
        attributes.recycle()
        // Set in init after the super constructor, so it replaces any android:background from XML.
        setBackgroundResource(ResourceDrawables.textLinkBackground)
        minimumHeight = resources.getDimensionPixelSize(Dimensions.buttonMinHeight)
    }
}
