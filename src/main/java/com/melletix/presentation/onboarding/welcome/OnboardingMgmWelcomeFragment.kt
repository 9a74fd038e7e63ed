/*
 * Shows the welcome screen for a user who arrived with a Reward. onViewCreated reads the Reward
 * from the hosting activity's intent into the reward field and fills the subtitle. It then wires
 * the steps button and asks the presenter for the title, which comes back through setTitle. A
 * steps click goes to the presenter, which calls showWelcomeSteps, and that passes the stored
 * reward to logoutManager.
 */
package com.melletix.presentation.onboarding.welcome

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.promocode.Reward
import com.melletix.databinding.FragmentOnboardingMgmWelcomeBinding
import app.extensions.viewBinding
import onboarding3.MgmWelcomePresenter
import app.ui.util.setOnClickListenerSafe

class OnboardingMgmWelcomeFragment :
	CachedViewFragment<MgmWelcomePresenter>(R.layout.fragment_onboarding_mgm_welcome),
	MgmWelcomePresenter.MgmWelcomeView {

	override val presenter = MgmWelcomePresenter.create(this)

	override val screenName = "mgm_onboarding_welcome_screen"

	private val binding by viewBinding(FragmentOnboardingMgmWelcomeBinding::bind)

	private var reward: Reward? = null

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// This must run before the click listener can fire, because showWelcomeSteps reads the
		// reward field that this call sets.
		bindWelcomeText(baseActivity.intent.extras)
		setupClickListeners()
		loadWelcome()
	}

	private fun bindWelcomeText(bundle: Bundle?) {
		// If the extras or the extra are missing, reward stays null, and both the subtitle
		// arguments and the reward later passed on are null.
		reward = bundle?.getParcelable("arg.invite_reward")
		binding.subtitle.text = getString(
			R.string.mgm_onboarding_welcome_text,
			reward?.referrerName,
			reward?.amount
		)
	}

	private fun setupClickListeners() {
		with(binding) {
			seeSteps.setOnClickListenerSafe {
				presenter.onWelcomeStepsClick()
			}
		}
	}

	fun loadWelcome() {
		presenter.loadTitle()
	}

	companion object {}

	override fun setTitle(userName: String) {
		binding.title.text = getString(R.string.mgm_onboarding_welcome_title, userName)
	}

	override fun showWelcomeSteps() {
		logoutManager.openInviteOnboarding(baseActivity, reward, true)
	}
}
