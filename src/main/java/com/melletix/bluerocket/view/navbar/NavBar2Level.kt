/*
 * A two-level navigation bar built on an inflated layout that holds a title text and left and
 * right icon containers inside a ConstraintLayout. Construction reads styled attributes in a fixed
 * order: title, background, layout mode, then colours. After that, the public helpers add back,
 * close and other icons or texts to either side. The mode decides whether the title spans the
 * whole bar, padded clear of the icons by a layout listener, or sits between the two icon groups.
 * resetLayout empties both sides so the bar can be filled again.
 */
package com.melletix.bluerocket.view.navbar

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat
import app.ui.binding.LinearPairBinding
import app.ui.theme.CellConstants
import app.ui.theme.ColorAttrs
import app.ui.theme.Dimens
import app.ui.theme.Id
import app.ui.theme.ResourceDrawables
import app.ui.theme.TextStyles
import app.ui.theme.ThemeResourceIds
import app.ui.util.setOnClickListenerSafe
import app.ui.util.resolveThemeAttribute

class NavBar2Level(context: Context, attrs: AttributeSet?) : NavBar(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout's root becomes a child of this bar;
     * setStyleMode treats that root as a ConstraintLayout.
     */
    private val binding = LinearPairBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String? = ""
        set(value) {
            // A null title is shown and stored as an empty string. The initial value does not run
            // this setter, so the layout's own text stays until a title is set.
            binding.countText.text = value ?: ""
            field = value ?: ""
        }

    /** Set in DEFAULT_STYLE, whose title is centred across the whole bar. */
    private var titleCentred = false

    init {
        // A centred title keeps as far from both edges as the wider icon group reaches, so it stays
        // centred and never runs under an icon or a text of the bar.
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> keepTitleClearOfIcons() }
        if (attrs != null) {
            initAttributes(context, attrs)
        }
    }

    private fun keepTitleClearOfIcons() {
        // For example, with width 400, left icons ending at 60 and right icons starting at 300,
        // clear is max(60, 100) = 100, giving 100 px of padding on each side. Outside
        // DEFAULT_STYLE it goes back to 0.
        val clear = if (titleCentred) maxOf(binding.iconsLeftSide.right, binding.root.width - binding.iconsRightSide.left) else 0
        // Padding is changed only when it differs, and it is posted rather than set inside the
        // layout callback, so the layout it triggers settles instead of repeating.
        if (binding.countText.paddingStart != clear || binding.countText.paddingEnd != clear) {
            binding.countText.post { binding.countText.setPaddingRelative(clear, 0, clear, 0) }
        }
    }

    fun addLeftIcon(
        @DrawableRes iconRes: Int,
        tintColor: Int? = CellConstants.navBarTint,
        @IdRes id: Int = View.NO_ID
    ): ImageView {
        return addIcon(iconRes, NavBarIconSide.LEFT, binding.iconsLeftSide, id, tintColor)
    }

    fun addRightIcon(
        @DrawableRes iconRes: Int,
        tintColor: Int? = CellConstants.navBarTint,
        @IdRes id: Int = View.NO_ID
    ): ImageView {
        return addIcon(iconRes, NavBarIconSide.RIGHT, binding.iconsRightSide, id, tintColor)
    }

    fun addRightText(
        text: String,
        textColorRes: Int = CellConstants.navBarTint,
    ): AppCompatTextView {
        return addText(text, NavBarIconSide.RIGHT, binding.iconsRightSide, textColorRes)
    }

    private fun initAttributes(context: Context, attributeSet: AttributeSet) {
        val a = context.obtainStyledAttributes(attributeSet, ThemeResourceIds.NavBar2Level)

        // The background is read before any icon exists so that icons match it. Colours come after
        // the mode, because the mode's text appearance may set its own text colour over a white
        // one.
        title = a.getString(ThemeResourceIds.NavBar2Level_title)

        applyBackgroundColor(a, context)

        setNavBar2LevelMode(a)

        setNavBar2LevelColors(a)

        a.recycle()
    }

    private fun setNavBar2LevelColors(a: TypedArray) {
        val colorMode =
            a.getInt(ThemeResourceIds.NavBar2Level_colors, NavBar2LevelColors.DEFAULT_COLORS.ordinal)
        // The attribute integer is used as an ordinal, so declared values must match the enum
        // order; a value past the end throws.
        setColors(NavBar2LevelColors.values()[colorMode])
    }

    private fun setNavBar2LevelMode(a: TypedArray) {
        val style = a.getInt(ThemeResourceIds.NavBar2Level_mode, NavBar2LevelMode.DEFAULT_STYLE.ordinal)
        setStyleMode(NavBar2LevelMode.values()[style])
    }

    private fun applyBackgroundColor(a: TypedArray, context: Context) {
        val backgroundColor =
            a.getInt(ThemeResourceIds.NavBar2Level_backgroundColor, BackgroundColor.INVISIBLE.ordinal)
        // Qualified because the local value shadows the property; setting it here gives icons
        // added later matching backgrounds.
        this@NavBar2Level.backgroundColor = BackgroundColor.values()[backgroundColor]

        when (this@NavBar2Level.backgroundColor) {
            // An invisible bar keeps whatever background the layout root already has.
            BackgroundColor.INVISIBLE -> {}
            BackgroundColor.HIGHLIGHTED -> {
                val highlightedColor =
                    context.resolveThemeAttribute(ColorAttrs.colorHighlighted)
                binding.root.setBackgroundColor(highlightedColor)
            }
            BackgroundColor.VERSE_COLOR -> {
                val verseColor =
                    context.resolveThemeAttribute(ColorAttrs.colorVerse)
                binding.root.setBackgroundColor(verseColor)
            }
        }
    }

    /**
     * The default listener casts context to an Activity, so a bar in any other context needs an
     * explicit listener. Each call adds another icon with the same id.
     */
    fun addLeftBackButton(
        @ColorRes iconTint: Int = CellConstants.navBarTint,
        backListener: () -> Unit = {
            (context as Activity).onBackPressed()
        }
    ) {
        addLeftIcon(
            iconRes = ResourceDrawables.iconBack,
            id = Id.navBarBackButton,
            tintColor = iconTint
        ).setOnClickListenerSafe {
            backListener()
        }
    }

    /**
     * The bar of a pushed screen: a back button in the given tint that goes back.
     */
    fun setup(@ColorRes iconTint: Int = CellConstants.navBarTint) = addLeftBackButton(iconTint)

    /**
     * The back button runs the given action; one is added when the bar has none.
     */
    fun setNavigationAction(action: () -> Unit) {
        findIconView(Id.navBarBackButton)?.setOnClickListenerSafe { action() }
            ?: addLeftBackButton(backListener = action)
    }

    /**
     * A back button that goes back.
     */
    fun showBackButton() = addLeftBackButton()

    /**
     * Unlike setNavigationAction, this always adds a new button, even when one is already there.
     */
    fun setBackAction(backListener: () -> Unit = { (context as Activity).onBackPressed() }) = addLeftBackButton(backListener = backListener)

    /**
     * Sets the title; with no text the bar shows none.
     */
    fun setTitleText(text: String? = "") {
        title = text
    }

    /**
     * Drops every icon and text on both sides, so the bar can be set up again.
     */
    fun resetLayout() {
        binding.iconsLeftSide.removeAllViews()
        binding.iconsRightSide.removeAllViews()
    }

    fun addLeftCloseButton(
        @ColorRes iconTint: Int = CellConstants.navBarTint,
        backListener: () -> Unit = {
            (context as Activity).onBackPressed()
        }
    ) {
        addLeftIcon(
            iconRes = ResourceDrawables.iconClose,
            id = Id.navBarCloseButton,
            tintColor = iconTint
        ).setOnClickListenerSafe {
            backListener()
        }
    }

    fun setStyleMode(mode: NavBar2LevelMode) {
        val targetCs = ConstraintSet()
        val constraintLayout = binding.root
        // Cloning keeps every other constraint of the root; only the title's start and end are
        // reconnected below.
        targetCs.clone(constraintLayout)
        // Only DEFAULT_STYLE lets keepTitleClearOfIcons add padding; in the other mode the next
        // layout resets it to zero.
        titleCentred = mode == NavBar2LevelMode.DEFAULT_STYLE

        if(mode == NavBar2LevelMode.DEFAULT_STYLE) {
            binding.countText.gravity = Gravity.CENTER
            TextViewCompat.setTextAppearance(binding.countText, TextStyles.navBarTitleCenterStyle)
            // Anchored to both parent edges, the title spans the whole bar, and centred gravity
            // puts the text in the middle.
            targetCs.connect(binding.countText.id, ConstraintSet.START, constraintLayout.id, ConstraintSet.START, 0)
            targetCs.connect(binding.countText.id, ConstraintSet.END, constraintLayout.id, ConstraintSet.END, 0)
            targetCs.applyTo(constraintLayout)
        }
        else {
            binding.countText.gravity = Gravity.START
            TextViewCompat.setTextAppearance(binding.countText, TextStyles.navBarTitleLeftStyle)
            // The size and bold weight are set after the text appearance, so they win over
            // whatever that style defines.
            binding.countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                Dimens.navBarTitleTextSize))
            binding.countText.setTypeface(binding.countText.typeface, Typeface.BOLD);
            // 16 dp converted to pixels for the current density, for example 32 px at density 2.
            val dp16 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()

            // The title fills the space between the two icon groups with a 16 dp gap on each side,
            // so it needs no padding.
            targetCs.connect(binding.countText.id, ConstraintSet.START, binding.iconsLeftSide.id, ConstraintSet.END, dp16)
            targetCs.connect(binding.countText.id, ConstraintSet.END, binding.iconsRightSide.id, ConstraintSet.START, dp16)
            targetCs.applyTo(constraintLayout)
        }
    }

    private fun setColors(colors: NavBar2LevelColors) {
        when (colors) {
            // Only WHITE changes anything; DEFAULT_COLORS keeps the colour from the title's text
            // appearance.
            NavBar2LevelColors.WHITE -> {
                binding.countText.setTextColor(context.resolveThemeAttribute(ColorAttrs.colorWhite))
            }
            else -> {
                // do nothing
            }
        }
    }

    enum class NavBar2LevelMode {
        DEFAULT_STYLE,
        CASHIFY_STYLE,
    }

    enum class NavBar2LevelColors {
        DEFAULT_COLORS,
        WHITE
    }

    companion object {
    }
}
