package com.melletix.presentation.onboarding.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

/**
 * Welcome screen for users who joined through a promo code campaign.
 */
class OnboardingPromocodeWelcomeActivity : BaseActivity() {

	companion object {
		/**
		 * The key "arg.invite_campaign" must match the key read in
		 * OnboardingPromocodeWelcomeFragment.
		 */
		fun createIntent(context: Context, campaign: String) =
			Intent(context, OnboardingPromocodeWelcomeActivity::class.java)
				.putExtra("arg.invite_campaign", campaign)
	}

	/**
	 * Back is swallowed, so this screen cannot be left with the back button.
	 */
	override fun onBackPressed() {
		// Do nothing - no back here
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_onboarding_promocode_welcome)
	}
}
