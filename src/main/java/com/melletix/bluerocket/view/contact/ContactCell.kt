package com.melletix.bluerocket.view.contact

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.ui.binding.AvatarListItemBinding
import app.ui.theme.CellConstants
import app.ui.theme.ColorAttrs
import app.ui.theme.ResourceDrawables
import app.ui.util.resolveThemeAttribute
import app.ui.util.setOnClickListenerSafe
import app.ui.util.viewDisposables
import com.jakewharton.rxbinding2.view.clicks
import app.viewutil.hide
import app.viewutil.show
import io.reactivex.disposables.CompositeDisposable

/**
 * Base contact list cell with an avatar, two text lines and optional trailing views.
 */
open class ContactCell(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Attaching to this FrameLayout puts the inflated row inside the cell, so the binding's root
     * is a child view, not the cell itself.
     */
    protected val binding: AvatarListItemBinding = AvatarListItemBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    private val rootClicks = binding.root.clicks().share()
    protected val disposables: CompositeDisposable by viewDisposables()

    private fun resolveBackground(selected: Boolean): Drawable? {
        // Checked rows use the faint white variant. Both resources are shared by every instance
        // through the companion object.
        val resId = if (selected) selectedBackgroundRes else unselectedBackgroundRes
        return ContextCompat.getDrawable(context, resId)
    }

    /**
     * Hides all four trailing views so the next setter can show exactly one. The more icon is left
     * alone.
     */
    private fun resetViews() {
        binding.iconImage.hide()
        binding.actionText.hide()
        binding.radioButton.hide()
        binding.checkBox.hide()
    }

    /**
     * Hides the more-options icon and replaces its click action with a no-op.
     */
    fun initMoreIcon() {
        binding.moreIcon.hide()
        // Replacing the listener with a no-op stops a callback registered earlier from firing
        // while the icon is hidden.
        binding.moreIcon.setOnClickListenerSafe { }
    }

    /**
     * Hides the second detail line.
     */
    fun hideSecondLine() {
        // The second line lives in nameText. setSecondLine and setAmountLine show it again.
        binding.nameText.hide()
    }

    /**
     * Sets the contact avatar with optional badge and placeholder image.
     */
    fun setAvatar(imageUrl: String?, badge: Int? = null, placeholder: Int? = null) {
        placeholder?.let {
            binding.avatar.loadAvatarImage(imageUrl, it)
        } ?: binding.avatar.loadAvatarImage(imageUrl)
        // A null badge hides any badge left from an earlier call instead of keeping it.
        badge?.let(binding.avatar::setBadge) ?: binding.avatar.hideBadge()
        binding.avatar.show()
        binding.avatarText.hide()
    }

    /**
     * Sets the first visible line pair with primary and secondary content.
     */
    fun setFirstLine(firstLine: CharSequence? = null, secondLine: CharSequence? = null) {
        // Null arguments leave the current text in place rather than clearing it.
        firstLine?.let { binding.detailText.text = it }
        secondLine?.let { binding.timeText.text = it }
    }

    /**
     * Makes the avatar image invisible and shows the avatar placeholder view instead.
     */
    fun hideAvatar() {
        binding.avatarText.reset()
        // INVISIBLE keeps the avatar's layout space, so the text placeholder appears without
        // shifting the row.
        binding.avatar.visibility = View.INVISIBLE
        binding.avatarText.show()
    }

    /**
     * Sets the second detail line with an optional color resource; -2 uses the theme's default color.
     */
    fun setSecondLine(text: CharSequence, @ColorRes colorRes: Int = -2) {
        binding.nameText.show()
        binding.nameText.text = text
        val color = if (colorRes != -2) {
            ContextCompat.getColor(context, colorRes)
        } else {
            context.resolveThemeAttribute(ColorAttrs.SECONDARY_TEXT)
        }
        binding.nameText.setTextColor(color)
    }

    /**
     * Sets the second line to "$first · second", or to whichever part is present; hides it when both are null.
     */
    fun setAmountLine(first: String?, second: String?) {
        binding.nameText.show()
        // With first "12.50" and second "Lunch", the text is "$12.50 · Lunch". When both are null
        // the line is hidden and its text cleared.
        val text = when {
            first != null && second != null -> "$$first \u00B7 $second"
            first != null -> first
            second != null -> second
            else -> {
                binding.nameText.hide()
                ""
            }
        }
        binding.nameText.text = text
    }

    /**
     * Shows the action label with the given text and hides the other trailing views.
     */
    fun setActionText(text: String) {
        // Resetting first keeps the action label the only visible trailing view.
        resetViews()
        binding.actionText.text = text
        binding.actionText.show()
    }

    /**
     * Sets the action text color using a theme attribute.
     */
    fun setActionTextAttrColor(@AttrRes attrResId: Int) {
        val color = context.resolveThemeAttribute(attrResId)
        binding.actionText.setTextColor(color)
    }

    /**
     * Registers a click callback for the action text.
     */
    fun setActionTextClick(onClickAction: () -> Unit) {
        binding.actionText.setOnClickListenerSafe { onClickAction() }
    }

    /**
     * Updates the checkbox state and matching background highlight.
     */
    fun setCheckboxChecked(checked: Boolean) {
        binding.checkBox.isChecked = checked
        binding.root.background = resolveBackground(checked)
    }

    /**
     * Registers a click callback for the full contact row.
     */
    fun setContactClick(onClickAction: () -> Unit) {
        binding.root.setOnClickListenerSafe { onClickAction() }
    }

    /**
     * Sets the contact display name.
     */
    fun setContactName(name: String) {
        // This writes the same view as setFirstLine's second argument, so whichever call runs last
        // wins.
        binding.timeText.text = name
    }

    /**
     * Sets the second detail line with the shared "positive" green color.
     */
    fun setGreenSecondLine(text: CharSequence) {
        setSecondLine(text, CellConstants.POSITIVE_COLOR_ATTR)
    }

    /**
     * Sets the second detail line with the shared "negative" red color.
     */
    fun setRedSecondLine(text: CharSequence) {
        setSecondLine(text, CellConstants.NEGATIVE_COLOR_ATTR)
    }

    /**
     * Registers a click callback for the avatar view.
     */
    fun setupAvatarClick(onClickAction: () -> Unit) {
        binding.avatar.setOnClickListenerSafe { onClickAction() }
    }

    /**
     * Shows the trailing more-options icon and registers its click callback.
     */
    fun setupMoreIconClick(onClickAction: () -> Unit) {
        // Showing the icon undoes initMoreIcon.
        binding.moreIcon.show()
        binding.moreIcon.setOnClickListenerSafe { onClickAction() }
    }

    /**
     * Shows the selection checkbox and hides other action views.
     */
    fun showCheckbox() {
        resetViews()
        binding.checkBox.show()
    }

    /**
     * Toggles the checkbox state.
     */
    fun toggleCheckbox() {
        // Going through setCheckboxChecked keeps the background in step with the new state.
        setCheckboxChecked(!binding.checkBox.isChecked)
    }

    companion object {
        private val unselectedBackgroundRes = ResourceDrawables.BACKGROUND_ROUNDED_WHITE
        private val selectedBackgroundRes = ResourceDrawables.BACKGROUND_ROUNDED_WHITE_FAINT
    }
}
