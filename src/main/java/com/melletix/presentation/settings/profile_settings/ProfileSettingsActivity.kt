/*
 * Hosts the profile settings screen and lets a hosted component take over the back button: while a
 * listener is registered, back presses go to it instead of the default handling, so that listener
 * decides whether and when the screen closes.
 */
package com.melletix.presentation.settings.profile_settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class ProfileSettingsActivity : BaseActivity() {

	interface BackPressedListener {
		fun handleBackPress()
	}

	private var backPressedListener: BackPressedListener? = null
	/**
	 * Only one listener is kept; a later registration replaces the earlier one.
	 */
	fun setOnBackPressedListener(onBackPressed: BackPressedListener) {
		backPressedListener = onBackPressed
	}

	override fun onBackPressed() {
		if (backPressedListener != null) {
			backPressedListener!!.handleBackPress()
		} else {
			super.onBackPressed()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_notifications)
	}

	companion object IntentFactory {
		fun createIntent(context: Context): Intent {
			return Intent(context, ProfileSettingsActivity::class.java)
		}
	}
}
