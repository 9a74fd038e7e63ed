/*
 * Shows the result screen for a minor's verification and reports back to the caller which action
 * closed it. On view creation it reads the core-country flag from the host activity's extras and
 * passes it to BririTraPresenter, then sets the theme and the check icon. The view methods it
 * overrides are callbacks for that presenter: they fill in texts and button handlers, relabel the
 * primary button after sharing, and toggle its loading state. Button taps go back to the
 * presenter. The presenter's close and dismissAll calls end the activity with RESULT_OK and a
 * boolean extra naming the action.
 */
package com.melletix.presentation.settings.tierlimits.minor

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.bluerocket.view.buttons.CTAButton
import com.melletix.databinding.FragmentMinorSuccessOperationBrBinding
import com.melletix.utils.IconUtils
import briritra.BririTraPresenter
import briritra.BririTraPresenter.BririTraView

class MinorSuccessOperationFragment :
    CachedViewFragment<BririTraPresenter>(R.layout.fragment_minor_success_operation_br),
    BririTraView {

    companion object {
        /**
         * Shared with MinorSuccessOperationActivity.newIntent, which writes the flag under this
         * key.
         */
        const val ARGUMENTS_CORE_COUNTRY = "args.core.country"

        private const val RESULT_PRIMARY_ACTION = "result_primary_action"
        private const val RESULT_SECONDARY_ACTION = "result_secondary_action"
    }

    private val binding by viewBinding(FragmentMinorSuccessOperationBrBinding::bind)

    private fun applyArguments(bundle: Bundle?) {
        // A null bundle returns before the presenter is called. A bundle without the key yields
        // false from getBoolean, so the presenter still receives a value.
        val coreCountry = bundle?.getBoolean(ARGUMENTS_CORE_COUNTRY) ?: return
        presenter.handleVerificationResult(coreCountry)
    }

    private fun showCheckIcon() {
        binding.informationIllustration.setAvatarIcon(
            R.drawable.ic_check_br,
            R.color.verse_light
        )
    }

    private fun applyTheme() {
        // The two modes swap button styles. In dark mode the primary button uses the PRIMARY
        // style; otherwise the secondary button does.
        if (IconUtils.isDarkMode()) {
            binding.root.setBackgroundResource(R.color.dark_cell_background)
            binding.primaryButton.setCtaMode(CTAButton.Mode.PRIMARY)
            binding.secondaryButton.setCtaMode(CTAButton.Mode.SECONDARY)
        } else {
            binding.root.setBackgroundResource(R.color.verse_main)
            binding.primaryButton.setCtaMode(CTAButton.Mode.SECONDARY)
            binding.secondaryButton.setCtaMode(CTAButton.Mode.PRIMARY)
        }
    }

    override fun trackScreen(screenName: String) {
        showAmountScreenTitle(screenName)
    }

    override fun showShareMessage(resId: Int, link: String) {
        val string = getString(resId, link)
        logoutManager.shareText(baseActivity, "", string)
    }

    private fun onPrimaryClick() {
        presenter.onAuthClick()
    }

    private fun onSecondaryClick() {
        presenter.onSkipClick()
    }

    private fun onDoneClick() {
        presenter.onNotNowClick()
    }

    private fun onGotItClick() {
        presenter.onDismiss()
    }

    override fun showVerificationSuccess() {
        with(binding) {
            // Texts for a core country
            informationIllustration.setTitle(
                resources.getString(R.string.onboarding_success_page_minor_title))
            informationIllustration.setDescription(
                resources.getString(R.string.onboarding_success_page_minor_body))

            primaryButton.setText(
                resources.getString(R.string.minor_odd2_welcome_cta1))
            secondaryButton.setText(
                resources.getString(R.string.onboarding_success_page_skip))
            primaryButton.setOnClickListenerSafe {
                onPrimaryClick()
            }
            secondaryButton.setOnClickListenerSafe {
                onSecondaryClick()
            }
        }
    }

    /**
     * Only the primary button is set here. The secondary button keeps whatever text and listener
     * it already has.
     */
    override fun showVerificationFailure() {
        with(binding) {
            // Texts for a non-core country
            informationIllustration.setTitle(
                resources.getString(R.string.onboarding_success_page_minor_title))
            informationIllustration.setDescription(
                resources.getString(R.string.onboarding_success_page_minor_noncore_body))

            primaryButton.setText(
                resources.getString(R.string.action_got_it))
            primaryButton.setOnClickListenerSafe {
                onGotItClick()
            }
        }
    }

    override fun close() {
        // close maps to the secondary result key, while dismissAll maps to the primary one.
        finishWithResult(RESULT_SECONDARY_ACTION)
    }

    override fun finishSharing() {
        with(binding) {
            // Replaces the primary button's earlier label and listener, so later taps call
            // onNotNowClick.
            primaryButton.setText(
                resources.getString(R.string.action_done))
            primaryButton.setOnClickListenerSafe {
                onDoneClick()
            }
        }
    }

    override fun hideLoading() {
        binding.primaryButton.hideLoading()
    }

    override fun showLoading() {
        binding.primaryButton.showLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is read from the activity intent, not the fragment arguments, because newIntent
        // stores it there.
        applyArguments(baseActivity.intent.extras)
        applyTheme()
        showCheckIcon()
    }

    /**
     * Built when the fragment is constructed, so it exists before onViewCreated hands it the flag.
     */
    override val presenter = BririTraPresenter.create(this)

    private fun finishWithResult(result: String) {
        with(baseActivity) {
            // The result key is added to the activity's own launch intent, which is then returned
            // as the result data for the caller to inspect.
            intent?.putExtra(result, true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun dismissAll() {
        finishWithResult(RESULT_PRIMARY_ACTION)
    }
}
