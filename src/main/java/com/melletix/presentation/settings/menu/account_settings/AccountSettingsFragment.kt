package com.melletix.presentation.settings.menu.account_settings

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.base.CachedViewFragment
import app.deleteaccount.DeleteAccountPresenter
import app.extensions.filterNotNull
import app.extensions.scrollToBottom
import app.extensions.setHtmlText
import app.extensions.setVisible
import app.extensions.viewBinding
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.settings.CookieSettings
import com.melletix.data.utils.BuildConfigHelper
import com.melletix.databinding.FragmentAccountSettingsBinding
import com.melletix.utils.BiometricEncryptor
import com.melletix.utils.SnackbarUtils

class AccountSettingsFragment : CachedViewFragment<DeleteAccountPresenter>(R.layout.fragment_account_settings),
	DeleteAccountPresenter.DeleteAccountView, BiometricEncryptor.BiometricView {

	/**
	 * Created with this fragment as its view at construction, before any view exists.
	 */
	override val presenter = DeleteAccountPresenter.createPresenter(this)

	/** Local binding delegate for the fragment's own views. */
	private val binding by viewBinding(FragmentAccountSettingsBinding::bind)

	/** Screen name of this fragment. */
	override val screenName: String
	    get() = "account_settings"

	override val stopSignal
		get() = destroyed

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Read from the hosting activity's intent, not fragment arguments; null when the flags
		// extra was left out.
		val featureFlags = baseActivity.intent?.extras?.getStringArray("arg.feature_flags")
		setupFeatureFlags(featureFlags)
		bindClickListeners()
		bindActivity()
		setupContent()
		// Runs last, after the content is filled in, so the scroll target is the final bottom of
		// the container.
		scrollToDeleteAccountIfRequested()

	}

	override fun openHelpPage(url: String?, cookieSettings: CookieSettings?) {
		val title = getString(R.string.settings_list_support)
		// Only the URL is set on WebViewInfo; 10068 is the request code for the help page.
		logoutManager.openWebViewPage(this, title, WebViewInfo(url, null, null, null, null), 10068, cookieSettings)
	}

	private fun bindClickListeners() {
		bindPersonalDataClick()
		bindSecurityClick()
		bindPrivacyClick()
		bindSupportClick()
		bindNotificationsClick()
		bindLegalClick()
		bindDeleteAccountClick()

	}

	// Passes results of the screens opened from here on to the hosting activity.
	@Suppress("DEPRECATION")
	private fun bindActivity() {
		// Results for request code 14253 are handed to the hosting activity with setResult, so its
		// caller receives them.
		observeActivityResultForCodes(14253)
			.filterNotNull()
			.subscribe({ it ->
				baseActivity.setResult(it.resultCode, it.data)
			}, { this.showFatalError(it) })
			.addTo(disposables)
	}

	private fun setupFeatureFlags(featureFlags: Array<String>?) {
		binding.toolbar.setup()
		presenter.init(featureFlags)
		showAppVersion()
	}

	private fun setupContent() {
		showAppVersion()
		showGuarantyBank()
		bindLongClick()
	}

	private fun showAppVersion() {
		binding.version.text = getString(R.string.application_version) + " " + BuildConfigHelper.VERSION_NAME
	}

	private fun bindDeleteAccountClick() {
		binding.deleteAccount.setOnClickListenerSafe { presenter.onDeleteAccount() }
	}

	private fun showGuarantyBank() {
		binding.infoGuaranteed.setHtmlText(R.string.app_onboarding_guaranty_bank_spain)
	}

	private fun bindLegalClick() {
		binding.legal.setOnClickListenerSafe { logoutManager.openLegal(baseActivity) }
	}

	private fun bindNotificationsClick() {
		binding.notifications.setOnClickListenerSafe { logoutManager.openProfileSettings(baseActivity) }

	}

	private fun bindPersonalDataClick() {
		binding.personalData.setOnClickListenerSafe { logoutManager.openProfile(baseActivity) }
	}

	private fun bindPrivacyClick() {
		binding.privacy.setOnClickListenerSafe { presenter.onCancel() }
	}

	private fun bindSecurityClick() {
		binding.security.setOnClickListenerSafe { logoutManager.openPin(baseActivity) }
	}

	private fun bindSupportClick() {
		binding.support.setOnClickListenerSafe {
			// The pair holds the help URL first and the cookie settings second, matching
			// openHelpPage's parameters.
			val settings = presenter.helpAndCookieSettings
			presenter.onHelpClick(settings.first, settings.second)
		}
	}


	private fun bindLongClick() {
		binding.logo.setOnLongClickListener {
			// Character.toChars is used because a code point above 0xFFFF needs two UTF-16 chars
			// and does not fit in one Char.
			Toast.makeText(baseActivity, String(Character.toChars(0x1F63B)), Toast.LENGTH_LONG).show()
			// Returning true consumes the long press.
			true
		}
	}

	private fun scrollToDeleteAccountIfRequested() {
		// A missing extras bundle or key yields false.
		val scrollToDeleteAccount = baseActivity.intent
			?.extras
			?.getBoolean("arg.scroll_to_delete_account", false)
			?: false
		if (scrollToDeleteAccount) {
			binding.scrollContainer.scrollToBottom()
		}
	}

	override fun fragment(): Fragment = this


	override fun showDeleteBlocked() {
		SnackbarUtils.showColoredSnackbar(
			binding.deleteAccount,
			getString(R.string.settings_list_delete_account_confirmation_error_balance),
			1
		)
	}

	override fun showNotDeletable() {
		logoutManager.openDeleteAccountWithdraw(baseActivity)
	}

	override fun showDeleteConfirmation(maxBalance: Long, currency: String) {
		logoutManager.openDeleteAccount(baseActivity, maxBalance, currency)
	}

	override fun setHelpLinkVisible(isVisible: Boolean) {
		binding.support.setVisible(isVisible)
	}

	override fun closeScreen() {
		logoutManager.openPrivacy(baseActivity)

	}
}
