/*
 * Shows one settings-style row: a leading avatar icon, a title, a description, an info text, an
 * optional status label and at most one trailing indicator, which is a switch, a radio button or
 * an image. At construction, applyAttributes reads the styled XML attributes once and passes them
 * to the same setters that callers use later. The Mode read there decides what a click does. In
 * TOGGLE and RADIO_BUTTON mode a tap changes the checked state, and the caller hears of it through
 * the switch's change listener. In the other modes the tap goes straight to the caller's listener.
 */
package com.melletix.bluerocket.view.cells

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.ui.binding.RadioRowBinding
import app.ui.theme.CellConstants
import app.ui.theme.ColorAttrs
import app.ui.theme.ThemeResourceIds
import app.viewutil.hide
import app.viewutil.setTextOrHide
import app.viewutil.show
import com.melletix.bluerocket.view.status.StatusLabel
import app.ui.util.resolveThemeAttribute

class ActionCell(
    context: Context,
    val attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    enum class Mode { NONE, TOGGLE, ICON, RADIO_BUTTON }

    private val binding = RadioRowBinding.inflate(LayoutInflater.from(context), this, true)
    private var mode: Mode = Mode.NONE
    private var textColor: Int? = null

    enum class LabelPosition {
        TOP, RIGHT, NONE
    }

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Every attribute must be read before this TypedArray is recycled at the end of the
        // method, including the label attributes read in applyLabelAttributes.
        val ta = context.obtainStyledAttributes(attrs, ThemeResourceIds.ActionCell)

        setIcon(ta)
        // -2 marks an attribute that was not set
        setTitle(
            text = ta.getString(ThemeResourceIds.ActionCell_title),
            colorRes = ta.getResourceId(ThemeResourceIds.ActionCell_titleColor, -2)
        )
        val description = ta.getString(ThemeResourceIds.ActionCell_description)
        setDescription(description)
        setInfo(ta.getString(ThemeResourceIds.ActionCell_info))
        setActionView(ta)

        applyLabelAttributes(ta, description)

        ta.recycle()
    }

    /**
     * Picks the top or the right status label from the labelPosition attribute and styles it. NONE
     * leaves both labels untouched. When the colour attributes are absent, the colours fall back
     * to CellConstants.
     */
    fun applyLabelAttributes(ta: android.content.res.TypedArray, description: String?) {

        val position = readLabelPosition(ta)

        val labelView = when (position) {
            LabelPosition.TOP -> binding.statusLabelTopSide
            LabelPosition.RIGHT -> binding.statusLabelRightSide
            else -> null
        }

        labelView?.apply {
            visibility = VISIBLE

            setColorResources(
                ta.getResourceId(
                    ThemeResourceIds.ActionCell_labelBackground,
                    CellConstants.labelBackground
                ),
                ta.getResourceId(
                    ThemeResourceIds.ActionCell_labelTextColor,
                    CellConstants.labelText
                )
            )

            ta.getString(ThemeResourceIds.ActionCell_labelText)?.let {
                this.show()
                setText(it)
            }

            // Without a description, the right label is attached to the end of the title
            if (position == LabelPosition.RIGHT && description == null) {
                // Cloning first keeps every other constraint in the root. Only the label's start
                // edge is re-pointed, with a margin of zero.
                val root = binding.root
                ConstraintSet().apply {
                    clone(root)
                    connect(
                        labelView.id,
                        ConstraintSet.START,
                        binding.footerText.id,
                        ConstraintSet.END,
                        0
                    )
                    applyTo(root)
                }
            }
        }
    }

    /**
     * Maps the stored integer to a LabelPosition by ordinal, so 0 is TOP, 1 is RIGHT and the
     * default of 2 is NONE.
     */
    private fun readLabelPosition(ta: android.content.res.TypedArray): LabelPosition {
        val index = ta.getInt(
            ThemeResourceIds.ActionCell_labelPosition,
            LabelPosition.NONE.ordinal
        )
        return LabelPosition.values()[index]
    }

    private fun setActionView(ta: android.content.res.TypedArray) {
        // An unset mode attribute reads as 0, which is NONE. In that case none of the trailing
        // indicators are touched.
        mode = Mode.values()[ta.getInt(ThemeResourceIds.ActionCell_mode, 0)]
        when (mode) {
            Mode.TOGGLE -> binding.switchControl.show()
            Mode.ICON -> setIconImage(
                imageRes = ta.getResourceId(ThemeResourceIds.ActionCell_actionIcon, -2),
                tintRes = ta.getResourceId(ThemeResourceIds.ActionCell_actionIconTint, -2)
            )

            Mode.RADIO_BUTTON -> binding.radioButton.show()
            else -> {}
        }
    }

    private fun setIcon(ta: android.content.res.TypedArray) {
        setIconResources(
            iconRes = ta.getResourceId(ThemeResourceIds.ActionCell_icon, -2),
            tintRes = ta.getResourceId(ThemeResourceIds.ActionCell_iconTint, -2),
            backgroundRes = ta.getResourceId(ThemeResourceIds.ActionCell_iconBackground, -2)
        )
    }

    fun setIcon(iconUrl: String?) {
        binding.avatarIcon.setIconFromUrl(iconUrl)
        binding.avatarIcon.show()
    }

    /**
     * Returns the text that setDescription writes, because both use binding.titleText.
     */
    val descriptionText: String
        get() = binding.titleText.text.toString()

    val titleText: String
        get() = binding.footerText.text.toString()

    val infoText: String
        get() = binding.detailText.text.toString()

    val topLabel: StatusLabel
        get() = binding.statusLabelTopSide

    val rightLabel: StatusLabel
        get() = binding.statusLabelRightSide

    fun hideLabel() {
        label.hide()
    }

    /**
     * The top label is used while it is visible; otherwise the right label is used. For example,
     * after hideLabel hides a top label, the next setLabel call goes to the right label.
     */
    private val label: StatusLabel
        get() {
            return if (binding.statusLabelTopSide.visibility == VISIBLE)
                binding.statusLabelTopSide
            else
                binding.statusLabelRightSide
        }

    fun setLabel(
        text: String?, @ColorRes textColorRes: Int = CellConstants.labelText,
        @ColorRes backgroundColorRes: Int = CellConstants.labelBackground
    ) {

        text?.let {
            label.setTextAndColorRes(
                it,
                textColorRes,
                backgroundColorRes
            )
            label.show()
        }
    }

    /**
     * Only the title view changes colour. An enabled row uses the colour saved by setTitle, or the
     * theme's textPrimary if none was saved. A disabled row always uses textDisabled.
     */
    private fun setTextColorsBasedOnEnabledState(enabled: Boolean) {
        val colorResId = if (enabled) {
            textColor ?: context.resolveThemeAttribute(ColorAttrs.textPrimary)
        } else {
            context.resolveThemeAttribute(ColorAttrs.textDisabled)
        }
        binding.footerText.setTextColor(colorResId)
    }

    override fun setEnabled(enabled: Boolean) {
        binding.switchControl.isEnabled = enabled
        binding.radioButton.isEnabled = enabled
        binding.root.isEnabled = enabled

        setTextColorsBasedOnEnabledState(enabled)
        super.setEnabled(enabled)
    }

    fun setRadioButtonValue(checked: Boolean) {
        binding.imageView.hide()
        binding.switchControl.hide()
        binding.radioButton.show()

        binding.radioButton.isChecked = checked
    }

    /**
     * The lambda is routed through the overridden setOnClickListener, so in toggle modes it runs
     * from the switch's change listener. The other cells are unchecked silently, so their own
     * listeners do not fire and start another round of unchecking.
     */
    fun setExclusiveGroup(
        otherActionCells: List<ActionCell>,
        onClickAction: () -> Unit
    ) {
        setOnClickListener { clickedView ->
            // Iterate over all cells and uncheck them if they are checked
            otherActionCells.forEach { cell ->
                if (cell.isChecked()) {
                    cell.setSilentlyChecked(false)
                }
            }

            onClickAction()
        }
    }

    /**
     * A tint is applied only when both an image and a tint are given. With no image (-2), the
     * image view is hidden. The switch and radio button are hidden in either case.
     */
    fun setIconImage(
        @DrawableRes imageRes: Int,
        @ColorRes tintRes: Int
    ) {
        binding.switchControl.hide()
        binding.radioButton.hide()

        if (imageRes != -2) {
            binding.imageView.setImageResource(imageRes)
            if (tintRes != -2) {
                val color = ContextCompat.getColor(context, tintRes)
                ImageViewCompat.setImageTintList(binding.imageView, ColorStateList.valueOf(color))
            }
            binding.imageView.show()
        } else {
            binding.imageView.hide()
        }
    }

    fun isChecked() = binding.switchControl.isChecked || binding.radioButton.isChecked

    fun resetIndicators() {
        binding.imageView.hide()
        binding.switchControl.hide()
        binding.radioButton.hide()
    }

    fun setIconResources(
        @DrawableRes iconRes: Int,
        @ColorRes tintRes: Int,
        @DrawableRes backgroundRes: Int
    ) {
        if (iconRes != -2) {
            binding.avatarIcon.setIcon(iconRes)
            binding.avatarIcon.setIconTintRes(tintRes)
            binding.avatarIcon.setBackgroundRes(backgroundRes)
            binding.avatarIcon.show()
        } else {
            binding.avatarIcon.hide()
        }
    }

    fun setBackgroundIconFromUrl(iconUrl: String?) {
        binding.avatarIcon.setBackgroundFromUrl(iconUrl)
        binding.avatarIcon.show()
    }

    fun setIconValues(
        iconRes: Int,
        tintResId: Int,
        backgroundRes: Int
    ) {
        if (iconRes != -2) {
            binding.avatarIcon.setIcon(iconRes)
            binding.avatarIcon.setIconTint(tintResId)
            binding.avatarIcon.setBackground(backgroundRes)
            binding.avatarIcon.show()
        } else {
            binding.avatarIcon.hide()
        }
    }

    /**
     * The resolved colour is also stored in textColor, so setEnabled(true) can restore it. Leaving
     * colorRes at -2 keeps both the current colour and the stored one.
     */
    fun setTitle(text: String?, colorRes: Int = -2) {
        binding.footerText.setTextOrHide(text)
        if (colorRes != -2) {
            val color = ContextCompat.getColor(context, colorRes)
            textColor = color
            binding.footerText.setTextColor(color)
        }
    }

    fun setInfo(text: String?) {
        binding.detailText.setTextOrHide(text)
    }

    /**
     * In toggle modes, a tap on the root flips the checked state, and a tap on the radio copies
     * its new state to both controls. For example, in RADIO_BUTTON mode, tapping an unchecked cell
     * checks the radio. setChecked(true) then moves the hidden switch from false to true, and that
     * change calls listener.onClick with the switch. Tapping a radio that is already checked
     * leaves the switch unchanged, so the listener does not run.
     */
    override fun setOnClickListener(listener: OnClickListener?) {

        val radioListener = OnClickListener { view ->
            if (isToggleMode()) {
                // The radio button has already checked itself by the time this runs.
                setChecked(if (view == binding.radioButton) binding.radioButton.isChecked else !isChecked())
            } else {
                listener?.onClick(view)
            }
        }

        binding.root.setOnClickListener(radioListener)
        binding.radioButton.setOnClickListener(radioListener)

        binding.switchControl.setOnCheckedChangeListener { button, checked ->
            if (!suppressListener) {
                setChecked(checked)
                listener?.onClick(button)
            }
        }

        super.setOnClickListener(listener)
    }

    private fun isToggleMode(): Boolean {
        return when (mode) {
            Mode.TOGGLE, Mode.RADIO_BUTTON -> true
            else -> false
        }
    }

    /**
     * Setting the switch fires its change listener when the value actually changes. That listener
     * then calls the caller's click listener, unless setSilentlyChecked is in progress.
     */
    fun setToggleValue(checked: Boolean) {
        binding.imageView.hide()
        binding.switchControl.show()
        binding.radioButton.hide()

        binding.switchControl.isChecked = checked
    }

    private var suppressListener = false

    /**
     * The switch's change listener runs synchronously inside setChecked, so raising the flag
     * around this one call is enough to stop it reaching the caller.
     */
    fun setSilentlyChecked(checked: Boolean) {
        suppressListener = true
        setChecked(checked)
        suppressListener = false
    }

    /**
     * Both controls are set whatever the mode, so that isChecked and the switch-based notification
     * stay correct even while the switch is hidden.
     */
    fun setChecked(checked: Boolean) {
        binding.switchControl.isChecked = checked
        binding.radioButton.isChecked = checked
    }

    fun setDescription(text: String?) {
        binding.titleText.setTextOrHide(text)
    }
}
