package com.melletix.presentation.onboarding.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.promocode.Reward

/**
 * Welcome screen for users who joined with an invite reward.
 */
class OnboardingMgmWelcomeActivity : BaseActivity() {

	companion object {
		/**
		 * The key "arg.invite_reward" must match the key read in OnboardingMgmWelcomeFragment.
		 */
		fun createIntent(context: Context, reward: Reward) =
			Intent(context, OnboardingMgmWelcomeActivity::class.java)
				.putExtra("arg.invite_reward", reward)
	}

	/**
	 * Back is swallowed, so this screen cannot be left with the back button.
	 */
	override fun onBackPressed() {
		// Do nothing - no back here
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_onboarding_mgm_welcome)
	}
}
