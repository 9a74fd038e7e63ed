/*
 * Shows the welcome screen for a promo code campaign. onViewCreated puts the campaign name from
 * the hosting activity's intent into the subtitle, wires the single button, and asks the presenter
 * for the title, which arrives through setTitle. A button click goes through
 * presenter.onNextClick, and the presenter's showNext callback hands navigation to
 * logoutManager.openNextStep.
 */
package com.melletix.presentation.onboarding.welcome

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.databinding.FragmentOnboardingPromocodeWelcomeBinding
import app.extensions.viewBinding
import onboarding3.RewardWelcomePresenter
import app.ui.util.setOnClickListenerSafe

class OnboardingPromocodeWelcomeFragment :
	CachedViewFragment<RewardWelcomePresenter>(R.layout.fragment_onboarding_promocode_welcome),
	RewardWelcomePresenter.RewardWelcomeView {

	override val presenter = RewardWelcomePresenter.create(this)

	override val screenName = "promocode_onboarding_welcome_screen"

	private val binding by viewBinding(FragmentOnboardingPromocodeWelcomeBinding::bind)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		bindCampaignText(baseActivity.intent.extras)
		setupClickListeners()
		loadWelcome()
	}

	private fun bindCampaignText(bundle: Bundle?) {
		// A missing bundle or missing extra falls back to an empty campaign, so the subtitle is
		// formatted with a non-null argument.
		val campaign = bundle?.getString("arg.invite_campaign") ?: ""
		binding.subtitle.text = getString(R.string.organic_promocode_welcome_description, campaign)
	}

	private fun setupClickListeners() {
		with(binding) {
			button.setOnClickListenerSafe {
				presenter.onNextClick()
			}
		}
	}

	fun loadWelcome() {
		presenter.loadTitle()
	}

	companion object {}

	override fun setTitle(userName: String) {
		binding.title.text = getString(R.string.organic_promocode_welcome_title, userName)
	}

	override fun showNext() {
		logoutManager.openNextStep(baseActivity)
	}
}
