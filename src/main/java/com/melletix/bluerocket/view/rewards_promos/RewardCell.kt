/*
 * A reward row that pairs an avatar with an embedded ProgressBarAmount, a merchant name, and
 * either a subtitle or a warning-coloured status label. The amount and progress setters pass
 * straight through to the ProgressBarAmount. setMode picks theme colours for the amount text and
 * turns the avatar grey in the blocked state. The subtitle and the label share one slot, and each
 * hides the other. Whichever of subtitle or setLabel last receives a non-null value decides which
 * of the two is visible.
 */
package com.melletix.bluerocket.view.rewards_promos

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.ui.binding.AvatarProgressBinding
import app.ui.theme.ColorAttrs
import app.ui.theme.ThemeResourceIds
import app.ui.util.resolveThemeAttribute
import app.viewutil.hide
import app.viewutil.setTextOrHide
import app.viewutil.show
import com.melletix.bluerocket.view.avatars.AvatarSize

class RewardCell(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: AvatarProgressBinding
    /**
     * Entry order matters because the XML mode integer indexes values(): 0 is IN_PROGRESS, 1 is
     * WARNING and 2 is BLOCKED. Reordering the entries changes what existing layouts mean.
     */
    enum class Mode {
        IN_PROGRESS, WARNING, BLOCKED
    }

    init {
        binding = AvatarProgressBinding.inflate(LayoutInflater.from(context), this, true)

        // Attributes are read only when the cell is inflated from XML. A cell built in code keeps
        // the layout defaults and never gets the M avatar size set in applyAttributes.
        if (attrs != null) {
            applyAttributes(context, attrs)
        }
    }

    private fun applyAttributes(
        context: Context,
        attrs: AttributeSet?
    ) {
        val typedArray =
            context.obtainStyledAttributes(attrs, ThemeResourceIds.RewardCell)

        setProgress(typedArray.getInt(ThemeResourceIds.RewardCell_progress, 0))
        // A mode value outside 0..2 makes the values() lookup throw ArrayIndexOutOfBoundsException
        // during construction.
        setMode(Mode.values()[typedArray.getInt(ThemeResourceIds.RewardCell_mode, 0)])
        progressColors(
            typedArray.getResourceId(ThemeResourceIds.RewardCell_progressColor, -2),
            typedArray.getResourceId(ThemeResourceIds.RewardCell_trackColor, -2)
        )

        setTotalAmount(typedArray.getString(ThemeResourceIds.RewardCell_totalAmount))
        setCurrentAmount(typedArray.getString(ThemeResourceIds.RewardCell_currentAmount))
        setMerchantName(typedArray.getString(ThemeResourceIds.RewardCell_merchantName))
        // subtitle runs before setLabel. If both attributes are present, the label ends up visible
        // and the subtitle text view is hidden.
        subtitle(typedArray.getString(ThemeResourceIds.RewardCell_subtitle))
        setLabel(typedArray.getString(ThemeResourceIds.RewardCell_label))
        binding.avatar.setAvatarSize(AvatarSize.M)

        typedArray.recycle()
    }


    fun avatar(imageUrl: String?, @DrawableRes placeholderId: Int) {
        binding.avatar.loadAvatarImage(imageUrl, placeholderId)
    }

    fun progressColors(
        @ColorRes primaryColor: Int,
        @ColorRes trackColor: Int
    ) {
        binding.progressAmount.progressColors(primaryColor, trackColor)
    }

    fun subtitle(value: String?, @AttrRes colorAttrId: Int? = null) {
        // A null value is ignored completely, so the current visibility of the subtitle and label
        // stays as it is. colorAttrId is a theme attribute resolved against this view's theme, not
        // a colour int.
        value?.let {
            binding.statusLabel.hide()
            binding.firstText.setTextOrHide(value)
            colorAttrId?.let {
                binding.firstText
                    .setTextColor(context.resolveThemeAttribute(colorAttrId))
            }
        }
    }

    fun setCurrentAmount(value: String?) {
        binding.progressAmount.setCurrentAmount(value)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.progressAmount.isEnabled = enabled
    }

    fun setLabel(value: String?) {
        value?.let {
            binding.firstText.hide()
            binding.statusLabel.show()

            // The label always uses the warning colour pair, whatever the current Mode is.
            val textColor: Int = context.resolveThemeAttribute(ColorAttrs.colorOnWarning)
            val bgColor: Int = context.resolveThemeAttribute(ColorAttrs.colorWarning)
            binding.statusLabel.setTextAndColors(value, textColor, bgColor)
        }
    }

    fun setMerchantName(value: String?) {
        value?.let {
            binding.secondText.setText(value)
        }
    }

    fun setMode(mode: Mode) {
        // Every branch sets both amount colours and the avatar grayscale, so switching mode fully
        // overwrites the previous look. Only BLOCKED turns the avatar grey. The second colour is
        // the one ProgressBarAmount.amountColors applies to the total amount.
        when (mode) {
            Mode.IN_PROGRESS -> {
                binding.progressAmount.amountColors(
                    context.resolveThemeAttribute(ColorAttrs.colorInProgress),
                    context.resolveThemeAttribute(ColorAttrs.colorInProgressTrack)
                )
                binding.avatar.setGrayscale(false)
            }
            Mode.WARNING -> {
                binding.progressAmount.amountColors(
                    context.resolveThemeAttribute(ColorAttrs.colorWarning),
                    context.resolveThemeAttribute(ColorAttrs.colorOnWarning)
                )
                binding.avatar.setGrayscale(false)
            }
            Mode.BLOCKED -> {
                binding.progressAmount.amountColors(
                    context.resolveThemeAttribute(ColorAttrs.colorBlocked),
                    context.resolveThemeAttribute(ColorAttrs.colorBlockedTrack)
                )
                binding.avatar.setGrayscale(true)
            }
        }
    }

    fun setProgress(value: Int) {
        binding.progressAmount.setProgress(value)
    }

    fun setTotalAmount(value: String?) {
        binding.progressAmount.setTotalAmount(value)
    }
}
