package com.melletix.presentation.onboarding.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

/**
 * Single screen to enter code and continue further without it.
 */
class OnboardingOrganicWelcomeScreenActivity : BaseActivity() {

	companion object {
		/**
		 * Needs no extras, unlike the invite and promo code welcome activities.
		 */
		fun createIntent(context: Context) =
			Intent(context, OnboardingOrganicWelcomeScreenActivity::class.java)
	}

	/**
	 * Back is swallowed, so this screen cannot be left with the back button.
	 */
	override fun onBackPressed() {
		// Do nothing - no back here
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_onboarding_organic_welcome_screen)
	}
}
