/*
 * Shows five notification switches, fills them from settings the presenter loads, and hands their
 * current state to the presenter for saving when the user presses back. The view setup requests
 * the load and registers the back handler; showSettings keeps the loaded values as the baseline
 * isEditable compares against. On each resume the fragment tells the presenter whether system
 * notifications are enabled, and the warning banner changes only through the presenter's view
 * callbacks. When the presenter reports a save, the activity finishes with RESULT_OK.
 */
package com.melletix.presentation.settings.profile_settings

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import app.viewutil.setVisible
import com.melletix.R
import com.melletix.data.model.profile_settings.ProfileSettings
import com.melletix.databinding.FragmentProfileSettingsBinding
import com.melletix.utils.NotificationHelper
import profile.notifications.NotificationSettingsPresenter

class ProfileSettingsFragment :
	CachedViewFragment<NotificationSettingsPresenter>(R.layout.fragment_profile_settings),
	NotificationSettingsPresenter.View {

	private val binding by viewBinding(FragmentProfileSettingsBinding::bind)

	override val presenter = NotificationSettingsPresenter.create(this)
	private var settings: ProfileSettings? = null

	/**
	 * The cast requires the host to be ProfileSettingsActivity; any other host throws here.
	 */
	private fun setupListeners() {
		(activity as ProfileSettingsActivity).setOnBackPressedListener(
			object : ProfileSettingsActivity.BackPressedListener {
				override fun handleBackPress() {
					// Back does not close the screen by itself; closing follows only from
					// showSettingsSaved.
					presenter.saveSettings(collectSettings())
				}
			})
		binding.androidSettings.setOnClickListenerSafe { onAndroidSettingsClicked(it) }
	}

	private fun onAndroidSettingsClicked(view: View) {
		logoutManager.openStartScreen(baseActivity)
	}

	/**
	 * Arguments are positional, so their order (outbound, inbound, educational, games, promotions)
	 * must match the ProfileSettings constructor.
	 */
	private fun collectSettings(): ProfileSettings = ProfileSettings(
		binding.outbound.switchValue,
		binding.inbound.switchValue,
		binding.educational.switchValue,
		binding.games.switchValue,
		binding.promotions.switchValue,
	)

	private fun setupNavBar() {
		binding.navbar.addLeftBackButton()
		// Runs from onViewCreated before setupListeners, so the load is requested before the back
		// handler exists.
		presenter.loadSettings()
	}

	private fun setProgressVisible(visible: Boolean) {
		binding.loadingBinding.setVisible(visible)
	}

	/**
	 * True before any settings have arrived, or when any switch differs from its loaded value;
	 * e.g. loaded promotions false with that switch now on gives true.
	 */
	override fun isEditable(): Boolean {
		if (settings == null) {
			return true
		}
		val savedSettings = settings!!
		if (savedSettings.areOutboundEmailsEnabled != binding.outbound.switchValue ||
			savedSettings.areInboundEmailsEnabled != binding.inbound.switchValue ||
			savedSettings.areEducationalNotificationsEnabled != binding.educational.switchValue ||
			savedSettings.areGamificationNotificationsEnabled != binding.games.switchValue ||
			savedSettings.arePromotionalNotificationsEnabled != binding.promotions.switchValue
		) {
			return true
		}
		return false
	}

	override fun showSettingsSaved() {
		// RESULT_OK tells the caller the settings were saved.
		baseActivity.setResult(Activity.RESULT_OK)
		baseActivity.finish()
	}

	override fun showSettings(settings: ProfileSettings) {
		this.settings = settings
		if (settings != null) {
			binding.inbound.setSwitchValue(settings.areInboundEmailsEnabled)
			binding.outbound.setSwitchValue(settings.areOutboundEmailsEnabled)
			binding.educational.setSwitchValue(settings.areEducationalNotificationsEnabled)
			binding.games.setSwitchValue(settings.areGamificationNotificationsEnabled)
			binding.promotions.setSwitchValue(settings.arePromotionalNotificationsEnabled)
		}
	}

	override fun showPermissionWarning() {
		binding.permissionWarning.show()
	}

	override fun hideLoading() {
		setProgressVisible(false)
	}

	override fun showLoading() {
		setProgressVisible(true)
	}

	override fun hidePermissionWarning() {
		binding.permissionWarning.hide()
	}

	override fun onResume() {
		super.onResume()
		// Rechecked on every resume, since the permission can change in system settings while this
		// screen is in the background.
		val settingsEnabled = NotificationHelper.areNotificationsEnabled(baseActivity)
		presenter.setNotificationsEnabled(settingsEnabled)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupNavBar()

		setupListeners()
	}
}
