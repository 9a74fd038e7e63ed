/*
 * Drives the organic welcome screen. Once the view exists, it wires the continue and enter-code
 * buttons and asks the presenter to decide promo-code visibility and load the title. The presenter
 * answers through the view callbacks. showPromoCode reveals the enter-code button and setTitle
 * fills the heading. showContinue and showEnterCode hand navigation to logoutManager, and
 * showError passes failures to showFatalError.
 */
package com.melletix.presentation.onboarding.welcome

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.databinding.FragmentOnboardingOrganicWelcomeScreenBinding
import app.extensions.show
import app.extensions.viewBinding
import onboarding3.OrganicWelcomePresenter
import app.ui.util.setOnClickListenerSafe

class OnboardingOrganicWelcomeScreenFragment :
	CachedViewFragment<OrganicWelcomePresenter>(R.layout.fragment_onboarding_organic_welcome_screen),
	OrganicWelcomePresenter.OrganicWelcomeView {

	override val presenter = OrganicWelcomePresenter.create(this)

	override val screenName = "onboarding_organic_welcome_screen"

	private val binding by viewBinding(FragmentOnboardingOrganicWelcomeScreenBinding::bind)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setupClickListeners()
		loadWelcome()
	}

	private fun setupClickListeners() {
		with(binding) {
			buttonContinue.setOnClickListenerSafe {
				presenter.onContinueClick()
			}
			enterPromoCode.setOnClickListenerSafe {
				presenter.onEnterCodeClick()
			}
		}
	}

	fun loadWelcome() {
		with(presenter) {
			// Nothing here hides enterPromoCode, so it becomes visible only if the presenter calls
			// showPromoCode.
			checkPromoCodeVisibility()
			loadTitle()
		}
	}

	/**
	 * Unlike the other welcome screens, userName is nullable here, and a null value goes straight
	 * into the format arguments.
	 */
	override fun setTitle(userName: String?) {
		binding.title.text = getString(R.string.welcome_screen_organic_title, userName)
	}

	override fun showPromoCode() {
		binding.enterPromoCode.show()
	}

	override fun showContinue() {
		logoutManager.openNextStep(baseActivity)
	}

	override fun showEnterCode() {
		logoutManager.openEnterPromoCode(baseActivity)
	}

	override fun showError(throwable: Throwable) {
		showFatalError(throwable)
	}
}
