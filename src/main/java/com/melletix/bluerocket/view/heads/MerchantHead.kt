/*
 * A collapsing app bar header with a toolbar, avatar, illustration, name and detail texts and a
 * status label. At construction it reads the title, description, icon and label from XML
 * attributes. A scroll-offset listener then writes the stored title into the toolbar only while
 * the bar is fully collapsed, and clears it once the bar moves away from that state. The title
 * field is shared between setTitle and the listener, so a title set later appears at the next
 * fully collapsed offset event. The share icon on the right is created on first request and
 * cached.
 */
package com.melletix.bluerocket.view.heads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.google.android.material.appbar.AppBarLayout
import com.melletix.bluerocket.view.avatars.AvatarSize
import app.ui.binding.CollapsingNavBinding
import kotlin.math.abs
import app.ui.theme.CellConstants
import app.ui.theme.Dimens
import app.ui.theme.ResourceDrawables
import app.ui.theme.ThemeResourceIds
import app.ui.util.ImageLoader
import app.ui.util.clearGrayscale
import app.ui.util.setGrayscale
import app.viewutil.hide
import app.viewutil.setTextOrHide
import app.viewutil.show

class MerchantHead(
  context: Context,
  attrs: AttributeSet?,
) : AppBarLayout(
  context,
  attrs
) {
  private val binding = CollapsingNavBinding.inflate(LayoutInflater.from(context), this)
  /**
   * Records whether the title was last shown, so hideTitle runs only on the move out of the
   * collapsed state and not on every offset event.
   */
  private var collapsed = false
  /**
   * Kept apart from the detail text so that showTitle can copy it into the toolbar at scroll time.
   */
  private var title: String? = null

  init {
    setupScrollListener()
    applyAttributes(context, attrs)
  }

  fun getBackButton(color: Int = CellConstants.toolbarIconTint): ImageView =
    binding.toolbar.addLeftIcon(ResourceDrawables.toolbarIcon, color)

  private fun applyAttributes(context: Context, attrs: AttributeSet?) {
    val array = context.obtainStyledAttributes(attrs, ThemeResourceIds.MerchantHead)

    setTitle(array.getString(ThemeResourceIds.MerchantHead_title))
    setDescription(array.getString(ThemeResourceIds.MerchantHead_description))
    // -2 is the default when the attribute is absent, and setIcon ignores -2, so the illustration
    // keeps whatever image the layout gives it.
    setIcon(array.getResourceId(ThemeResourceIds.MerchantHead_icon, -2))
    setLabel(array.getString(ThemeResourceIds.MerchantHead_label))

    binding.avatar.setAvatarSize(AvatarSize.M)

    array.recycle()
  }

  private fun setupScrollListener() {
    // Captured by the listener lambda; -1 marks it as not yet read, and the range is cached from
    // the first event that carries a non-null bar.
    var scrollRange = -1

    addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffset: Int ->
      if (scrollRange == -1) {
        if (appBarLayout != null) {
          scrollRange = appBarLayout.totalScrollRange
        }
      }

      // Clamped so that an offset beyond the range still counts as fully collapsed. For example,
      // with range 300, offset -300 gives 300 and 300-300=0, so the title is shown; offset -120
      // gives 120 and 180≠0, so the title is hidden if it was showing.
      val offset = abs(verticalOffset).coerceAtMost(scrollRange)

      if (scrollRange - offset == 0) {
        showTitle()
        collapsed = true
      }
      else {
        if (collapsed) {
          hideTitle()
          collapsed = false
        }
      }
    })
  }

  private fun showTitle() {
    // Skips reassigning the same title on every collapsed offset event.
    if (binding.toolbar.title != title) {
      binding.toolbar.title = title
    }
  }

  private fun hideTitle() {
    if (!binding.toolbar.title.isNullOrEmpty()) {
      binding.toolbar.title = ""
    }
  }

  private fun setLabel(label: String?) {
    if (label != null) {
      binding.status.setText(label)
      binding.status.show()
    }
    else {
      binding.status.hide()
    }
  }

  fun setAvatar(avatarBaseUrl: String?, defaultDrawable: Int) {
    binding.avatar.loadAvatarImage(avatarBaseUrl, defaultDrawable)
    binding.avatar.setAvatarSize(AvatarSize.M)
    binding.avatar.invalidate()
  }

  fun showBadge() {
    binding.avatar.setBadge(ResourceDrawables.badge)
  }

  fun setDescription(description: String?) {
    binding.nameText.setTextOrHide(description)
  }

  /**
   * Propagates the enabled state to the avatar and both texts, and grays out the illustration
   * while disabled.
   */
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)

    binding.avatar.isEnabled = enabled

    if (!enabled) {
      binding.illustration.setGrayscale()
    }
    else {
      binding.illustration.clearGrayscale()
    }

    binding.detailText.isEnabled = enabled
    binding.nameText.isEnabled = enabled
  }

  /**
   * With a URL it uses the headerWithImageMinHeight minimum, loads the image and shows the
   * divider; with null it uses headerMinHeight and hides the divider.
   */
  fun setHeader(imageUrl: String?) {
    if (imageUrl != null) {
      binding.illustration.minimumHeight = resources.getDimensionPixelSize(Dimens.headerWithImageMinHeight)
      ImageLoader.loadUrlWithOptions(binding.illustration, imageUrl)
      binding.divider.show()
    }
    else {
      binding.illustration.minimumHeight = resources.getDimensionPixelSize(Dimens.headerMinHeight)
      binding.divider.hide()
    }
  }

  /**
   * -2 is treated as no icon and leaves the current image untouched.
   */
  fun setIcon(@DrawableRes iconRes: Int) {
    if (iconRes != -2) {
      binding.illustration.setImageResource(iconRes)
    }
  }

  fun setTitle(title: String?) {
    this.title = title
    binding.detailText.setTextOrHide(title)
  }

  private var action: ImageView? = null

  /**
   * The action (share) icon on the right of the bar, added the first time it is asked for.
   */
  fun actionView(): ImageView =
    action ?: binding.toolbar.addRightIcon(com.melletix.R.drawable.ic_share_br, CellConstants.textOnPrimary).also { action = it }

  /**
   * Goes through actionView, so the icon is added first if it does not exist yet.
   */
  fun showAction() {
    actionView().visibility = VISIBLE
  }

  /**
   * Set the back navigation button to the navigation bar
   */
  fun setupBackButton(color: Int = CellConstants.textOnPrimary) {
    // Uses textOnPrimary as its default tint, whereas getBackButton adds a left icon tinted with
    // toolbarIconTint by default.
    binding.toolbar.addLeftBackButton(color)
  }

  /**
   * Sets the head up for a pushed screen: its back button.
   */
  fun setUpHead() = setupBackButton()
}
