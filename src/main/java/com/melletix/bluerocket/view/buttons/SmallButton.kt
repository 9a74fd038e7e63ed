package com.melletix.bluerocket.view.buttons

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ui.binding.AnimationBinding
import app.ui.theme.CellConstants
import designsystem.Dimensions
import app.ui.theme.ResourceDrawables
import app.ui.theme.ThemeResourceIds
import app.ui.util.CornerFlagMapper
import app.viewutil.hide as gone
import app.viewutil.setTextOrHide
import app.viewutil.show

/**
 * This Items is a UI Component, that hold the small button
 */
class SmallButton(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * The three-argument inflate attaches the layout to this view as its child.
     */
    private val binding: AnimationBinding = AnimationBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Whether the button currently passes along touch events
     */
    private var isButtonEnabled = true

    /**
     * Must stay below binding and isButtonEnabled so both are initialised before applyAttributes
     * uses them.
     */
    init {
        applyAttributes(context, attrs)
    }

    /**
     * Returns true if button is enabled
     */
    override fun isEnabled(): Boolean = isButtonEnabled

    /**
     * Enables or disables the frame and the text of the button
     */
    override fun setEnabled(enabled: Boolean) {
        // super.setEnabled is not called, so the View's own flag is untouched; only the frame, the
        // text and the touch gate change.
        binding.frame.setEnabled(enabled)
        binding.text.setEnabled(enabled)
        this.isButtonEnabled = enabled
    }

    /**
     * Apply mode base on Activity Color
     */
    fun setMode(smallButtonModeParam: SmallButtonMode, isBlueVariant: Boolean) {
        // False selects the white-background styling and true the blue one.
        if (!isBlueVariant) {
            setOnWhiteVariant(smallButtonModeParam)
        }
        else {
            setOnBlueVariant(smallButtonModeParam)
        }
    }

    /**
     * Overridden method to control placing another view on the button.
     * Will not pass along the touch event if the button is deactivated
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        return if (isButtonEnabled) {
            super.dispatchTouchEvent(ev)
        }
        else {
            true
        }
    }

    /**
     * Set loading or enable button
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            // Loading means hideLoading: the text is hidden, the animation shown and touches
            // blocked.
            hideLoading()
        }
        else {
            showLoading()
        }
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

    fun setButtonBackgroundColor(color: Int) {
        // Replaces the frame background set by setMode. A later setMode overwrites it again
        // (TERTIARY clears it).
        binding.frame.setBackgroundColor(color)
    }

    /**
     * Applies values from the given [attrs] for the provided [context]
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, ThemeResourceIds.SmallButton)
        // The value is an ordinal into SmallButtonMode, defaulting to 0 (PRIMARY).
        val mode = attributes.getInt(ThemeResourceIds.SmallButton_mode, SmallButtonMode.PRIMARY.ordinal)
        val isBlueVariant = attributes.getBoolean(ThemeResourceIds.SmallButton_blueVariant, false)
        setModeOnActivityColor(mode, isBlueVariant)
        setText(attributes.getString(ThemeResourceIds.SmallButton_text))
        // getDimension already returns pixels, so setTextSize applies it in px to avoid scaling it
        // a second time.
        setTextSize(attributes.getDimension(ThemeResourceIds.SmallButton_textSize, resources.getDimension(Dimensions.defaultTextSize)))
        // Runs after setText, so the visibility attribute overrides the text-derived visibility.
        visibility = CornerFlagMapper.mapCornerFlag(attributes.getInt(ThemeResourceIds.SmallButton_visibility, 0))
        attributes.recycle()
    }

    /**
     * Apply mode based on Activity Color
     * @param smallButtonModeParam Small Button Mode
     * @param isBlueVariant -  set true for blue background
     */
    private fun setModeOnActivityColor(smallButtonModeParam: Int, isBlueVariant: Boolean) {
        // An attribute value outside 0..3 throws ArrayIndexOutOfBoundsException.
        val smallButtonMode = SmallButtonMode.values()[smallButtonModeParam]
        setMode(smallButtonMode, isBlueVariant)
    }

    /**
     * State design Small button on Activity White Color
     * @param smallButtonModeParam Small Button Mode
     */
    private fun setOnWhiteVariant(smallButtonModeParam: SmallButtonMode) {
        when (smallButtonModeParam) {
            SmallButtonMode.PRIMARY -> {
                binding.frame.setBackgroundResource(ResourceDrawables.smallButtonPrimaryBackground)
                binding.text.setTextColor(
                    ContextCompat.getColor(
                        context,
                        CellConstants.textOnPrimary
                    )
                )
                binding.animation.setAnimation("simple_loader_white.json")
            }
            SmallButtonMode.SECONDARY -> {
                binding.frame.setBackgroundResource(ResourceDrawables.smallButtonSecondaryBackground)
                binding.text.setTextColor(ContextCompat.getColorStateList(context, CellConstants.smallButtonTextOnWhite))
                binding.animation.setAnimation("simple_loader_blue.json")
            }
            // A tertiary button is its word alone: the frame drops any background set before.
            SmallButtonMode.TERTIARY -> {
                binding.frame.background = null
                binding.text.setTextColor(ContextCompat.getColorStateList(context, CellConstants.smallButtonTextOnWhite))
                binding.animation.setAnimation("simple_loader_blue.json")
            }
            SmallButtonMode.DESTRUCTIVE -> {
                binding.frame.setBackgroundResource(ResourceDrawables.smallButtonDestructiveBackground)
                binding.text.setTextColor(ContextCompat.getColorStateList(context, CellConstants.destructiveText))
                binding.animation.setAnimation("simple_loader_white.json")
            }
        }
    }

    /**
     * State design Small button on Activity Blue Color
     * @param smallButtonModeParam Small Button Mode
     */
    private fun setOnBlueVariant(smallButtonModeParam: SmallButtonMode) {
        when (smallButtonModeParam) {
            SmallButtonMode.PRIMARY -> {
                binding.frame.setBackgroundResource(ResourceDrawables.smallButtonPrimaryOnBlueBackground)
                binding.text.setTextColor(ContextCompat.getColorStateList(context, CellConstants.smallButtonPrimaryTextOnBlue))
                binding.animation.setAnimation("simple_loader_blue.json")
            }
            SmallButtonMode.SECONDARY -> {
                binding.frame.setBackgroundResource(ResourceDrawables.smallButtonSecondaryOnBlueBackground)
                binding.text.setTextColor(ContextCompat.getColorStateList(context, CellConstants.smallButtonSecondaryTextOnBlue))
                binding.animation.setAnimation("simple_loader_white.json")
            }
            // As on white, TERTIARY has no frame background.
            SmallButtonMode.TERTIARY -> {
                binding.frame.background = null
                binding.text.setTextColor(ContextCompat.getColorStateList(context, CellConstants.smallButtonTertiaryTextOnBlue))
                binding.animation.setAnimation("simple_loader_white.json")
            }
            SmallButtonMode.DESTRUCTIVE -> {
                binding.frame.setBackgroundResource(ResourceDrawables.smallButtonDestructiveBackground)
                binding.text.setTextColor(ContextCompat.getColorStateList(context, CellConstants.destructiveText))
                binding.animation.setAnimation("simple_loader_white.json")
            }
        }
    }

    /**
     * Sets the text size in pixels
     */
    private fun setTextSize(textSize: Float) {
        // The size is in pixels; it is not scaled as sp.
        binding.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * Shows the text, stops and hides the loading animation and lets touches through again
     */
    fun showLoading() {
        binding.text.show()
        binding.animation.cancelAnimation()
        binding.animation.gone()
        isButtonEnabled = true
    }

    /**
     * Hides the text, shows and starts the loading animation and blocks touches
     */
    fun hideLoading() {
        binding.text.gone()
        binding.animation.show()
        binding.animation.playAnimation()
        isButtonEnabled = false
    }
}
