/*
 * Renders a success screen from the SuccessOperationConfig in the hosting activity's intent and
 * reports the user's choice back to the caller. On view creation the config is read, then texts,
 * dark-mode styles and the illustration are bound and the two buttons are wired. Each button sends
 * its configured event name through the presenter, sets its own result key to true on the
 * launching intent and finishes the activity with RESULT_OK. The config field must be set in
 * onViewCreated before populateViews, the button handlers and onResume read it.
 */
package com.melletix.presentation.confirmation.blue_rocket

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.bluerocket.view.buttons.CTAButton
import com.melletix.bluerocket.view.info_communication.InformationIllustration
import com.melletix.databinding.FragmentSuccessOperationBrBinding
import com.melletix.utils.IconUtils
import success.SuccessOperationConfig
import success.SuccessPresenter
import text.resolve

class SuccessOperationFragment : CachedViewFragment<SuccessPresenter>(R.layout.fragment_success_operation_br),
  SuccessPresenter.View {

  private val binding by viewBinding(FragmentSuccessOperationBrBinding::bind)
  override val presenter: SuccessPresenter = SuccessPresenter.create(this)

  private lateinit var config: SuccessOperationConfig

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // This must run before populateViews, setupButtons and onResume, because they read the
    // lateinit field and would throw UninitializedPropertyAccessException without it; a missing
    // config throws here instead.
    config = SuccessOperationActivity.getConfig(baseActivity)
    populateViews()
    setupButtons()
  }

  private fun setupButtons() {
    binding.primaryButton.setOnClickListenerSafe { onPrimaryAction() }
    binding.secondaryButton.setOnClickListenerSafe { onSecondaryAction() }
  }

  private fun onPrimaryAction() {
    presenter.trackEvent(config.primaryActionEventName)
    // The caller tells the two actions apart by which boolean extra is present in the returned
    // intent.
    finishWithResult("result_primary_action")
  }

  private fun onSecondaryAction() {
    presenter.trackEvent(config.secondaryActionEventName)
    finishWithResult("result_secondary_action")
  }

  // Flags the chosen action on the launching intent and returns that intent as the result
  private fun finishWithResult(key: String) {
    baseActivity.apply {
      intent?.putExtra(key, true)
      setResult(Activity.RESULT_OK, intent)
      finish()
    }
  }

  private fun populateViews() {
    binding.illustration.setTitle(config.title.resolve(resources).toString())
    // The description and the secondary action are optional, and a null value is passed through to
    // the views unchanged.
    binding.illustration.setDescription(config.description?.resolve(resources)?.toString())
    binding.primaryButton.setText(config.primaryAction.resolve(resources).toString())
    binding.secondaryButton.setText(config.secondaryAction?.resolve(resources)?.toString())
    applyThemeStyles()
    bindIllustration(config.image)
  }

  private fun bindIllustration(image: SuccessOperationConfig.Image?) {
    when (image) {
      is SuccessOperationConfig.AvatarImage -> binding.illustration.setAvatarIcon(
        image.resId,
        image.backgroundColor,
        image.color
      )
      is SuccessOperationConfig.AvatarTextImage -> binding.illustration.setCaption(
        getString(image.resId),
        image.backgroundColor
      )
      is SuccessOperationConfig.IllustrationImage -> binding.illustration.setIllustration(image.resId)
      is SuccessOperationConfig.AnimationImage -> binding.illustration.setAnimation(image.animation)
      // With no image configured, the illustration stays as the layout inflated it.
      null -> {}
    }
  }

  private fun applyThemeStyles() {
    // Only dark mode changes the styles, and in light mode the layout's own styles stay.
    if (IconUtils.isDarkMode()) {
      binding.illustration.setStyle(InformationIllustration.Style.WHITE_BG_NO_ICON_TINT)
      binding.primaryButton.setCtaMode(CTAButton.Mode.PRIMARY)
      binding.secondaryButton.setCtaMode(CTAButton.Mode.SECONDARY)
    }
  }

  override fun onResume() {
    super.onResume()
    // This runs on every resume, so the title is set again each time the screen comes back to the
    // front.
    showAmountScreenTitle(config.screenName)
  }
}
