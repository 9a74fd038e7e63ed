package com.melletix.bluerocket.view.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ui.binding.LottieViewBinding
import com.melletix.R
import designsystem.Dimensions
import app.ui.theme.ResourceDrawables
import app.ui.theme.ThemeResourceIds
import app.ui.util.CornerFlagMapper
import app.viewutil.hide as gone
import app.viewutil.setTextOrHide
import app.viewutil.show

class CTAButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Modes in which a button can be displayed
     */
    enum class Mode {
        PRIMARY,
        SECONDARY,
        DELETE
    }

    /**
     * Created before the init block below, because Kotlin runs property initializers and init
     * blocks in file order and applyAttributes reads this binding.
     */
    private val binding: LottieViewBinding = LottieViewBinding.inflate(LayoutInflater.from(context), this)

    val text: CharSequence
        get() = binding.text.text

    /**
     * Whether the button currently passes along touch events
     */
    private var isButtonEnabled = true

    init {
        applyAttributes(context, attrs)
    }

    /**
     * Reports the touch gate, not the View flag, so it also returns false while showLoading is in
     * effect even though setEnabled was never called.
     */
    override fun isEnabled(): Boolean = isButtonEnabled

    /**
     * Keeps the text and the touch handling in sync with the enabled state
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.text.isEnabled = enabled
        // The same flag gates dispatchTouchEvent, so a disabled button swallows every touch.
        this.isButtonEnabled = enabled
    }

    /**
     * Sets up button mode (this will be the primary, secondary or delete button style depending on the [mode])
     */
    fun setCtaMode(mode: Mode) {
        when (mode) {
            Mode.PRIMARY -> {
                setBackgroundResource(ResourceDrawables.ctaPrimaryBackground)
                binding.text.setTextColor(ContextCompat.getColorStateList(context, R.color.cta_text_on_primary))
                binding.animation.setAnimation("simple_loader_white.json")
                binding.animation.playAnimation()
            }
            Mode.SECONDARY -> {
                setBackgroundResource(ResourceDrawables.ctaSecondaryBackground)
                binding.text.setTextColor(ContextCompat.getColorStateList(context, R.color.cta_secondary_text))
                binding.animation.setAnimation("simple_loader_blue.json")
                binding.animation.playAnimation()
            }
            Mode.DELETE -> {
                setBackgroundResource(ResourceDrawables.ctaDeleteBackground)
                binding.text.setTextColor(ContextCompat.getColorStateList(context, R.color.cta_text_on_primary))
                binding.animation.setAnimation("simple_loader_white.json")
                binding.animation.playAnimation()
            }
        }
    }

    /**
     * Overridden method to control placing another view on the button.
     * Will not pass along the touch event if the button is deactivated
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // Returning true marks the event as consumed, so neither the children nor the parent get
        // it while the gate is closed.
        return if (isButtonEnabled) {
            super.dispatchTouchEvent(ev)
        }
        else {
            true
        }
    }

    /**
     * Sets the text for the button and changes the visibility if a string has been supplied
     */
    fun setText(text: String?) {
        binding.text.setTextOrHide(text)
        // Null, empty and whitespace-only text all hide the whole button, not just the label.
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
        val attributes = context.obtainStyledAttributes(attrs, ThemeResourceIds.CTAButton)
        // The attribute is used as an ordinal, so XML values must follow Mode's order; an
        // out-of-range value throws ArrayIndexOutOfBoundsException. The default 0 is PRIMARY.
        setCtaMode(Mode.values()[attributes.getInt(ThemeResourceIds.CTAButton_mode, Mode.PRIMARY.ordinal)])
        setText(attributes.getString(ThemeResourceIds.CTAButton_text))
        // The default is the field's current value, which is true at this point.
        setEnabled(attributes.getBoolean(ThemeResourceIds.CTAButton_enabled, isButtonEnabled))

        // Runs after setText, so the visibility attribute overrides the visibility that setText
        // derived from the text.
        visibility = CornerFlagMapper.mapCornerFlag(attributes.getInt(ThemeResourceIds.CTAButton_visibility, 0))
        // Recycled only after the last attribute read; the line below reads resources, not
        // attributes.
        attributes.recycle()
        // Set in init after the super constructor, so it replaces any minHeight given in XML.
        minimumHeight = resources.getDimensionPixelSize(Dimensions.buttonMinHeight)
    }

    /**
     * Shows the text, hides the loading animation and lets touches through again
     */
    fun hideLoading() {
        binding.text.show()
        binding.animation.gone()
        // Only reopens the touch gate; super's enabled flag and the text's enabled state stay as
        // setEnabled left them.
        isButtonEnabled = true
    }

    /**
     * Hides the text, shows the loading animation and blocks touches
     */
    fun showLoading() {
        binding.text.gone()
        binding.animation.show()
        isButtonEnabled = false
    }
}
