/*
 * Builds an announcement cell on a ConstraintLayout, with an avatar area that shows either an icon
 * or text, a title, a description and up to two action buttons, all reached through one inflated
 * AvatarBinding. On creation it applies padding and a background, then reads the XML attributes
 * and feeds each one into the same public setters that callers use later, so XML and code
 * configuration take one path. Resource id attributes that were not set arrive as NO_VALUE, and
 * the setters skip their color or icon work for that value. Button visibility and click handlers
 * are set by separate methods, so callers should pass the same CTA value to both.
 */
package com.melletix.bluerocket.view.contentcards

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding.AvatarBinding
import app.ui.theme.CellConstants
import app.ui.theme.CellDimensions
import app.ui.theme.ResourceDrawables
import app.ui.theme.ThemeResourceIds
import app.ui.util.setOnClickListenerSafe
import app.viewutil.hide
import app.viewutil.setTextOrHide
import app.viewutil.show

// Marks a resource id attribute that was not set.
private const val NO_VALUE = -2

class AccountInfoAnnouncementCell(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Declared before the init block so it is already inflated when applyStyledAttributes reaches
     * into its views; property initializers and init blocks run in source order.
     */
    private val binding: AvatarBinding = AvatarBinding.inflate(LayoutInflater.from(context), this)
    private var loading = false

    init {
        with(resources) {
            val cellPadding = getDimensionPixelSize(CellDimensions.cellPadding)
            setPadding(cellPadding, cellPadding, cellPadding, cellPadding)
        }
        setBackgroundResource(ResourceDrawables.cellBackground)
        // Runs last in init, after padding and background, so the XML attributes go through the
        // public setters on a fully inflated view.
        applyStyledAttributes(context, attrs)
    }

    /**
     * The ordinal order is part of the XML contract: applyCtaAttributes indexes values() with the
     * integer attribute. For example, 1 selects ONLY_PRIMARY_VISIBLE, so reordering the constants
     * changes what existing layouts show.
     */
    enum class CTA {
        ALL_VISIBLE,
        ONLY_PRIMARY_VISIBLE,
        ONLY_SECONDARY_VISIBLE,
        INVISIBLE
    }

    private fun applyStyledAttributes(context: Context, attrs: AttributeSet?) {
        // Every read, including those in applyCtaAttributes, must happen before recycle() at the
        // end of this block, because the TypedArray cannot be used after it is recycled.
        with(context.obtainStyledAttributes(attrs, ThemeResourceIds.AccountInfoAnnouncementCell)) {
            configureIconButton(
                getResourceId(ThemeResourceIds.AccountInfoAnnouncementCell_icon, NO_VALUE),
                getResourceId(ThemeResourceIds.AccountInfoAnnouncementCell_iconTint, NO_VALUE),
                getResourceId(ThemeResourceIds.AccountInfoAnnouncementCell_iconBackground, NO_VALUE)
            )
            // An unset string attribute comes back as null and is passed on to setTextOrHide
            // unchanged; an unset color stays NO_VALUE, so the default text color is kept.
            setTitle(getString(ThemeResourceIds.AccountInfoAnnouncementCell_title), getResourceId(ThemeResourceIds.AccountInfoAnnouncementCell_titleColor, NO_VALUE))
            setDescription(
                getString(ThemeResourceIds.AccountInfoAnnouncementCell_description),
                getResourceId(ThemeResourceIds.AccountInfoAnnouncementCell_descriptionColor, NO_VALUE),
            )
            applyCtaAttributes(this)
            recycle()
        }
    }

    private fun applyCtaAttributes(styledAttributes: TypedArray) {
        with(styledAttributes) {
            // With no ctaState attribute, the default ordinal of INVISIBLE (3) is used, so both
            // buttons end up GONE.
            val cta: CTA = CTA.values()[getInt(ThemeResourceIds.AccountInfoAnnouncementCell_ctaState, CTA.INVISIBLE.ordinal)]
            setCTAState(cta)
            val primaryText: String? = getString(ThemeResourceIds.AccountInfoAnnouncementCell_primaryText)
            val secondaryText: String? = getString(ThemeResourceIds.AccountInfoAnnouncementCell_secondaryText)
            setPrimaryActionButtonText(primaryText)
            setSecondaryActionButtonText(secondaryText)
        }
    }

    /**
     * The color is a resource id, resolved through ContextCompat.getColor. Passing NO_VALUE leaves
     * the view's current color in place rather than resetting it.
     */
    fun setDescription(text: String?, @ColorRes textColor: Int = NO_VALUE) {
        binding.detailText.setTextOrHide(text)
        if (textColor != NO_VALUE) {
            val resolvedColor: Int = ContextCompat.getColor(context, textColor)
            binding.detailText.setTextColor(resolvedColor)
        }
    }

    fun setTitle(text: String?, @ColorRes textColor: Int = NO_VALUE) {
        binding.titleText.setTextOrHide(text)
        if (textColor != NO_VALUE) {
            val resolvedColor: Int = ContextCompat.getColor(context, textColor)
            binding.titleText.setTextColor(resolvedColor)
        }
    }

    /**
     * avatarText is always hidden first, so the icon and the text never show together. The tint
     * and background ids are forwarded without any NO_VALUE check; only iconRes decides whether
     * the icon is shown.
     */
    fun configureIconButton(@DrawableRes iconRes: Int, @ColorRes foregroundTint: Int, @ColorRes backgroundTint: Int) {
        binding.avatarText.hide()
        if (iconRes != NO_VALUE) {
            binding.avatarIcon.setIcon(iconRes)
            binding.avatarIcon.setIconTintRes(foregroundTint)
            binding.avatarIcon.setBackgroundRes(backgroundTint)
            binding.avatarIcon.show()
        } else {
            binding.avatarIcon.hide()
        }
    }

    /**
     * INVISIBLE keeps the icon's layout space, unlike GONE, so the avatar area keeps its size
     * while the text is shown.
     */
    fun configureTextButton(@StringRes textRes: Int, @ColorRes backgroundColor: Int = CellConstants.defaultButtonBackground) {
        binding.avatarIcon.visibility = View.INVISIBLE
        if (textRes != NO_VALUE) {
            binding.avatarText.setText(context.getString(textRes))
            binding.avatarText.show()
            binding.avatarText.setBackgroundRes(backgroundColor)
        } else {
            binding.avatarText.hide()
        }
    }

    /**
     * GONE takes a hidden button out of the layout entirely. For example, ONLY_SECONDARY_VISIBLE
     * leaves firstAction GONE and secondAction VISIBLE.
     */
    fun setCTAState(state: CTA) {
        val shouldShowPrimary = state == CTA.ALL_VISIBLE || state == CTA.ONLY_PRIMARY_VISIBLE
        val shouldShowSecondary = state == CTA.ALL_VISIBLE || state == CTA.ONLY_SECONDARY_VISIBLE
        binding.firstAction.visibility = if (shouldShowPrimary) View.VISIBLE else View.GONE
        binding.secondAction.visibility = if (shouldShowSecondary) View.VISIBLE else View.GONE
    }

    /**
     * Only the primary button receives the loading state; secondAction is left unchanged.
     */
    fun setLoading(loading: Boolean) {
        binding.firstAction.setLoading(loading)
        this.loading = loading
    }

    /**
     * A null text leaves the button's existing label unchanged instead of clearing it.
     */
    fun setPrimaryActionButtonText(text: String?) {
        text?.let(binding.firstAction::setText)
    }

    fun setPrimaryButtonBackground(@ColorInt colorInt: Int) {
        binding.firstAction.setButtonBackgroundColor(colorInt)
    }

    fun setSecondaryActionButtonText(text: String?) {
        text?.let(binding.secondAction::setText)
    }
    /**
     * Attaches the listener only when the given state shows the primary button, and never changes
     * visibility itself. In any other state, an earlier listener stays attached.
     */
    fun setPrimaryAction(state: CTA, action: () -> Unit) {
        val shouldShowPrimary = state == CTA.ALL_VISIBLE || state == CTA.ONLY_PRIMARY_VISIBLE
        if (shouldShowPrimary) {
            binding.firstAction.setOnClickListenerSafe { 
                action() 
            }
        }
    }

    /**
     * Same rule as setPrimaryAction, applied to secondAction for ALL_VISIBLE and
     * ONLY_SECONDARY_VISIBLE.
     */
    fun setSecondaryAction(state: CTA, action: () -> Unit) {
        val shouldShowSecondary = state == CTA.ALL_VISIBLE || state == CTA.ONLY_SECONDARY_VISIBLE
        if (shouldShowSecondary) {
            binding.secondAction.setOnClickListenerSafe { 
                action() 
            }
        }
    }

    /**
     * Has the same effect as calling setPrimaryActionButtonText and then
     * setSecondaryActionButtonText; each null argument leaves its own button's text as it was.
     */
    fun setActionTexts(text: String?, secondaryText: String?) {
        text?.let(binding.firstAction::setText)
        secondaryText?.let(binding.secondAction::setText)
    }
}
