/*
 * A ConstraintLayout that combines an illustration image, an avatar, an animation, a caption text
 * and a FeedbackText block holding a title, a description and a button. At construction the
 * attributes are applied in a fixed order: background flag, texts, mode, avatar, illustration,
 * then style. Mode sets the illustration's aspect ratio and the feedback block's margins and mode.
 * Style resolves theme colour attributes for the avatar, texts, button and background. The
 * illustration, avatar, animation and caption setters each show their own view and hide some of
 * the others, so the last call decides what fills the visual slot.
 */
package com.melletix.bluerocket.view.info_communication

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melletix.bluerocket.view.buttons.SmallButton
import com.melletix.bluerocket.view.buttons.SmallButtonMode
import com.melletix.bluerocket.view.text.FeedbackText
import app.ui.binding.LoadingStateBinding
import app.ui.theme.ColorAttrs
import app.ui.theme.Dimens
import app.ui.theme.Id
import app.ui.theme.ThemeResourceIds
import app.ui.util.getDimensionPixelSize
import app.extensions.layoutInflater
import app.ui.util.resolveThemeAttribute
import app.ui.util.setOnClickListenerSafe
import app.viewutil.hide
import app.viewutil.show

/**
 * The [InformationIllustration] encapsulates the elements to convey user feedback, 2 modes are supported:
 * - FULL_SCREEN,
 * - PART_SCREEN.
 *
 * It shows an illustration, an avatar icon, an animation or a caption together with a title, a description and a button.
 *
 * Supports:
 * - Custom illustration as drawable,
 * - Custom animation file,
 * - Custom button style mode,
 * - Custom button text.
 */
class InformationIllustration(
  context: Context,
  attrs: AttributeSet? = null,
) : ConstraintLayout(
  context,
  attrs
) {
  private val binding: LoadingStateBinding =
    LoadingStateBinding.inflate(layoutInflater, this)
  /**
   * Read before setStyle runs in applyAttributes, because setStyle checks it. When true, setStyle
   * clears the background instead of painting the style colour; a later change only takes effect
   * at the next setStyle call.
   */
  private var androidBackground = false

  init {
    applyAttributes(context, attrs)
  }

  fun getAndroidBackground() = androidBackground

  /**
   * Reports the feedback block's listeners, matching where setOnClickListener and setButtonClick
   * send them.
   */
  override fun hasOnClickListeners() = binding.feedback.hasOnClickListeners()

  fun setAndroidBackground(androidBackground: Boolean) {
    this.androidBackground = androidBackground
  }

  /**
   * Targets the same feedback view as setOnClickListener, but goes through setOnClickListenerSafe
   * rather than the plain setter.
   */
  fun setButtonClick(listener: OnClickListener) {
    binding.feedback.setOnClickListenerSafe(listener)
  }

  /**
   * Set the button color style
   */
  fun setButtonStyle(mode: SmallButtonMode, iconWhite: Boolean, backgroundColor: Int) {
    // backgroundColor is a theme attribute id, resolved to a colour before it is applied to the
    // button.
    findButtonView(binding.feedback).setMode(mode, iconWhite)
    findButtonView(binding.feedback).setButtonBackgroundColor(
      context.resolveThemeAttribute(backgroundColor)
    )
  }

  /**
   * Hides the illustration and avatar and shows the animation; the caption text's visibility is
   * left unchanged.
   */
  fun setAnimation(animation: String) {
    binding.illustration.hide()
    binding.avatar.hide()
    binding.animation.setAnimation(animation)
    binding.animation.show()
  }

  /**
   * Sets the avatar icon and optional background colour
   *
   * @param iconResourceId The resource id of the icon to display in the avatar
   * @param backgroundColorResourceId The resource id of the background colour to use in the avatar, if null the default theme
   * colour is used
   */
  fun setAvatarIcon(
    iconResourceId: Int,
    @ColorRes backgroundColorResourceId: Int? = null,
    @ColorRes iconColorResourceId: Int? = null
  ) {
    // -2 means no icon: the avatar is hidden and the illustration is left as it is. Each colour is
    // applied only when it is neither null nor -2; otherwise the avatar keeps its current
    // background or tint.
    if (iconResourceId != -2) {
      binding.avatar.show()
      binding.illustration.hide()
      binding.avatar.setIcon(iconResourceId)

      if (backgroundColorResourceId != null && backgroundColorResourceId != -2) {
        val backgroundColor = ContextCompat.getColor(context, backgroundColorResourceId)
        binding.avatar.setBackground(backgroundColor)
      }

      if (iconColorResourceId != null && iconColorResourceId != -2) {
        val iconColor = ContextCompat.getColor(context, iconColorResourceId)
        binding.avatar.setIconTint(iconColor)
      }
    }
    else {
      binding.avatar.hide()
    }
  }

  /**
   * Shows the caption and hides the illustration; the avatar and animation are not touched. The
   * colour must be a colour resource, resolved through ContextCompat.
   */
  fun setCaption(text: String, @ColorRes backgroundColorResourceId: Int) {
    binding.text.show()
    binding.illustration.hide()
    binding.text.setText(text)
    val backgroundColor = ContextCompat.getColor(context, backgroundColorResourceId)
    binding.text.setBackground(backgroundColor)
  }

  fun setButtonText(value: String?) {
    binding.feedback.setButtonText(value)
  }

  fun setDescription(value: String?) {
    binding.feedback.setDescription(value)
  }

  /**
   * Because applyAttributes calls setAvatar before this, an illustration attribute hides an avatar
   * set from XML. If the illustration is absent (-2), only the illustration is hidden and the
   * avatar stays as setAvatar left it.
   */
  fun setIllustration(@DrawableRes value: Int) {
    if (value != -2) {
      binding.avatar.hide()
      binding.illustration.show()
      // Clears the avatar image when switching to the illustration.
      binding.avatar.setAvatar(null)
      binding.illustration.setImageResource(value)
    }
    else {
      binding.illustration.hide()
    }
  }

  fun setMode(mode: Mode) {
    updateIllustrationLayout(mode)
    updateFeedbackLayout(mode)
  }

  override fun setOnClickListener(listener: OnClickListener?) {
    binding.feedback.setOnClickListener(listener)
  }

  fun setStyle(style: Style) {
    // The NO_ICON_TINT styles carry -2 here, so the tint is skipped; the icon background is always
    // set.
    if (style.iconTintColor != -2) {
      binding.avatar.setIconTint(context.resolveThemeAttribute(style.iconTintColor))
    }
    binding.avatar.setBackground(context.resolveThemeAttribute(style.iconBackgroundColor))

    findTitleView(binding.feedback).setTextColor(context.resolveThemeAttribute(style.titleColor))
    findBodyView(binding.feedback).setTextColor(context.resolveThemeAttribute(style.descriptionColor))

    // The button is always TERTIARY; the white-icon flag is true only for BLUE_BG, not for
    // BLUE_BG_NO_ICON_TINT.
    findButtonView(binding.feedback).setMode(SmallButtonMode.TERTIARY, style == Style.BLUE_BG)

    if (!androidBackground) {
      setBackgroundColor(context.resolveThemeAttribute(style.backgroundColor))
    }
    else {
      background = null
    }
  }

  fun setTitle(value: String?) {
    binding.feedback.setTitle(value)
  }

  private fun applyAttributes(context: Context, attrs: AttributeSet?) {
    val array = context.obtainStyledAttributes(attrs, ThemeResourceIds.InformationIllustration)

    androidBackground = array.getBoolean(ThemeResourceIds.InformationIllustration_androidBackground, false)
    setTitle(array.getString(ThemeResourceIds.InformationIllustration_title))
    setDescription(array.getString(ThemeResourceIds.InformationIllustration_description))
    setButtonText(array.getString(ThemeResourceIds.InformationIllustration_buttonText))
    // The mode is applied before the avatar, illustration and style, which can then override
    // visibility and colours.
    setMode(array)
    setAvatar(array)
    setIllustration(array)
    setStyle(array)

    array.recycle()
  }

  private fun findBodyView(view: FeedbackText): TextView = view.findViewById(Id.label)

  private fun findButtonView(view: FeedbackText): SmallButton = view.findViewById(Id.button)

  private fun findTitleView(view: FeedbackText): TextView = view.findViewById(Id.detail)

  /**
   * Uses ConstraintLayout's width:height ratio string: "1" is square, and "1.5" makes the width
   * 1.5 times the height.
   */
  private fun getIllustrationAspectRatio(value: Mode): String {
    return when (value) {
      Mode.FULL_SCREEN -> "1"
      Mode.PART_SCREEN -> "1.5"
    }
  }

  private fun getModeMargin(value: Mode): Int {
    return when (value) {
      Mode.FULL_SCREEN -> getDimensionPixelSize(Dimens.fullScreenMargin)
      Mode.PART_SCREEN -> getDimensionPixelSize(Dimens.partScreenMargin)
    }
  }

  /**
   * Indexes follow Mode's declaration order, so the default PART_SCREEN.ordinal of 1 maps back to
   * PART_SCREEN. Any other value throws.
   */
  private fun modeFromIndex(index: Int): Mode {
    return when (index) {
      0 -> Mode.FULL_SCREEN
      1 -> Mode.PART_SCREEN
      else -> {
        throw IllegalStateException("Unsupported mode")
      }
    }
  }

  /**
   * Indexes follow Style's declaration order; the default GRAY_BG is 0, and values above 5 throw.
   */
  private fun styleFromIndex(index: Int): Style {
    return when (index) {
      0 -> Style.GRAY_BG
      1 -> Style.WHITE_BG
      2 -> Style.BLUE_BG
      3 -> Style.GRAY_BG_NO_ICON_TINT
      4 -> Style.BLUE_BG_NO_ICON_TINT
      5 -> Style.WHITE_BG_NO_ICON_TINT
      else -> {
        throw IllegalStateException("Unsupported style")
      }
    }
  }

  private fun toFeedbackMode(value: Mode) =
    when (value) {
      Mode.FULL_SCREEN -> FeedbackText.Mode.FULL_SCREEN
      Mode.PART_SCREEN -> FeedbackText.Mode.PART_SCREEN
    }

  private fun updateFeedbackLayout(value: Mode) {
    val margin = getModeMargin(value)
    // The cast relies on the feedback view being a direct child of this ConstraintLayout.
    // Assigning the params back requests a new layout with the changed margins.
    val feedbackParams = (binding.feedback.layoutParams as LayoutParams)
    feedbackParams.marginStart = margin
    feedbackParams.marginEnd = margin
    feedbackParams.bottomMargin = margin
    binding.feedback.layoutParams = feedbackParams
    binding.feedback.setMode(toFeedbackMode(value))
  }

  private fun updateIllustrationLayout(value: Mode) {
    val illustrationParams = (binding.illustration.layoutParams as LayoutParams)
    illustrationParams.dimensionRatio = getIllustrationAspectRatio(value)
    binding.illustration.layoutParams = illustrationParams
  }

  private fun setAvatar(array: TypedArray) {
    // Absent attributes stay -2 and pass through to setAvatarIcon, which treats -2 as unset.
    val icon = array.getResourceId(ThemeResourceIds.InformationIllustration_avatarIcon, -2)
    val background = array.getResourceId(ThemeResourceIds.InformationIllustration_avatarBackground, -2)
    val iconTint = array.getResourceId(ThemeResourceIds.InformationIllustration_avatarIconTint, -2)

    setAvatarIcon(icon, background, iconTint)
  }

  private fun setIllustration(array: TypedArray) {
    val resource = array.getResourceId(ThemeResourceIds.InformationIllustration_illustration, -2)
    setIllustration(resource)
  }

  private fun setMode(array: TypedArray) {
    val mode = modeFromIndex(array.getInt(ThemeResourceIds.InformationIllustration_mode, defaultMode.ordinal))
    setMode(mode)
  }

  private fun setStyle(array: TypedArray) {
    val style = styleFromIndex(array.getInt(ThemeResourceIds.InformationIllustration_style, defaultStyle.ordinal))
    setStyle(style)
  }

  companion object {
    /**
     * Used as the attribute defaults when mode or style is not given in XML.
     */
    val defaultMode = Mode.PART_SCREEN
    val defaultStyle = Style.GRAY_BG
  }

  enum class Mode {
    FULL_SCREEN,
    PART_SCREEN,
  }

  /**
   * [iconTintColor] Color of the icon if -2 no tint is used
   * [iconBackgroundColor] Color of the icon background
   * [titleColor] Color of the title
   * [descriptionColor] Color of the description
   * [backgroundColor] Color of the background
   */
  enum class Style(
    @AttrRes val iconTintColor: Int,
    @AttrRes val iconBackgroundColor: Int,
    @AttrRes val titleColor: Int,
    @AttrRes val descriptionColor: Int,
    @AttrRes val backgroundColor: Int,
  ) {
    /**
     * Arguments are in the order iconTintColor, iconBackgroundColor, titleColor, descriptionColor,
     * backgroundColor. Row order must match styleFromIndex, which maps indexes 0 to 5 in this
     * sequence.
     */
    GRAY_BG(ColorAttrs.accent, ColorAttrs.onAccent, ColorAttrs.titleText, ColorAttrs.descriptionText, ColorAttrs.grayBackground),
    WHITE_BG(ColorAttrs.accent, ColorAttrs.whiteIconBackground, ColorAttrs.titleText, ColorAttrs.descriptionText, ColorAttrs.whiteBackground),
    BLUE_BG(ColorAttrs.accent, ColorAttrs.onAccent, ColorAttrs.onAccent, ColorAttrs.onAccent, ColorAttrs.accent),
    GRAY_BG_NO_ICON_TINT(-2, ColorAttrs.onAccent, ColorAttrs.titleText, ColorAttrs.descriptionText, ColorAttrs.grayBackground),
    BLUE_BG_NO_ICON_TINT(-2, ColorAttrs.onAccent, ColorAttrs.onAccent, ColorAttrs.onAccent, ColorAttrs.accent),
    WHITE_BG_NO_ICON_TINT(-2, ColorAttrs.plainIconBackground, ColorAttrs.titleText, ColorAttrs.descriptionText, ColorAttrs.whiteBackground),
  }
}
