/*
 * Shows one step of a sequence: an avatar that shows either an icon or a text, a title, a
 * description and a divider. At construction, only the avatar that matches the mode attribute is
 * filled in. setMode then shows that avatar and hides the other. setPosition is called separately
 * to adjust the padding and the divider for the step's place in the sequence.
 */
package com.melletix.bluerocket.view.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.avatar.AvatarIconModel
import app.avatar.AvatarTextModel
import app.ui.binding.AvatarCardBinding
import app.ui.theme.ThemeResourceIds
import app.viewutil.hide
import app.viewutil.setTextOrHide
import app.viewutil.show

class StepCell(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    enum class Mode {
        ICON, TEXT
    }

    enum class Position {
        START, MIDDLE, END
    }

    private val binding = AvatarCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, ThemeResourceIds.StepCell)

        // An unset mode reads as 0, which is ICON. A value of 1 is TEXT.
        val mode = Mode.values()[typedArray.getInt(ThemeResourceIds.StepCell_mode, 0)]
        // -2 marks an attribute that was not set
        val position = typedArray.getResourceId(ThemeResourceIds.StepCell_iconBackground, -2)
        if (mode == Mode.ICON) {
            setIconAvatar(
                iconRes = typedArray.getResourceId(ThemeResourceIds.StepCell_icon, -2),
                colorRes = typedArray.getResourceId(ThemeResourceIds.StepCell_iconTint, -2),
                backgroundRes = position
            )
        } else {
            setTextAvatar(
                text = typedArray.getString(ThemeResourceIds.StepCell_text),
                colorRes = typedArray.getResourceId(ThemeResourceIds.StepCell_textColor, -2),
                backgroundRes = position
            )
        }

        setMode(mode)
        setTitle(typedArray.getString(ThemeResourceIds.StepCell_title))
        setDescription(typedArray.getString(ThemeResourceIds.StepCell_description))

        typedArray.recycle()
    }

    fun getTitleView(): TextView = binding.title

    /**
     * Values read from attributes may be -2, and they reach the model unchanged.
     */
    fun setIconAvatar(iconRes: Int, colorRes: Int, backgroundRes: Int) {
        binding.icon.setAvatar(
            AvatarIconModel(
                iconRes,
                colorRes,
                backgroundRes
            )
        )
    }

    fun setTextAvatar(text: String?, colorRes: Int, backgroundRes: Int) {
        binding.text.setAvatar(
            AvatarTextModel(
                text,
                colorRes,
                backgroundRes
            )
        )
    }

    fun setDescription(text: String?) {
        binding.titleText.setTextOrHide(text)
    }

    fun setMode(mode: Mode) {
        when (mode) {
            Mode.TEXT -> {
                binding.text.show()
                binding.icon.hide()
            }

            Mode.ICON -> {
                binding.text.hide()
                binding.icon.show()
            }

            else -> {}
        }
    }

    /**
     * START only shows the divider and leaves the padding as it is. MIDDLE and END zero the
     * container padding, and END also hides the divider. No branch restores the padding, so after
     * MIDDLE a later START keeps zero padding.
     */
    fun setPosition(position: Position) {
        when (position) {
            Position.START -> binding.divider.show()
            Position.MIDDLE -> {
                binding.container.setPadding(0, 0, 0, 0)
                binding.divider.show()
            }

            Position.END -> {
                binding.container.setPadding(0, 0, 0, 0)
                binding.divider.hide()
            }

            else -> {}
        }
    }

    fun setTitle(text: String?) {
        binding.title.setTextOrHide(text)
    }
}
