/*
 * Shows why KYC verification failed, driven by KycFailedPresenter. Once the view exists, the
 * fragment pulls the failure data from the host activity's intent and hands reason, description
 * and instructions to the presenter. The presenter calls back through the KycFailedView methods to
 * fill the result view, pick the action button's label and handler, and finish or log out. Button
 * clicks go straight back to the presenter, so the fragment makes no decisions itself.
 */
package com.melletix.presentation.settings.tierlimits.result

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AnalyticsTracker
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.tier_limits.FailReasons
import databinding.FragmentKycResultFailedBinding
import app.extensions.viewBinding
import app.kyc.KycFailedPresenter
import app.kyc.KycResultFailedActivityIntentData
import app.ui.util.setOnClickListenerSafe

/**
 * Screen that shows why KYC verification failed, with one of two
 * variations of the action button.
 */
class KycResultFailedFragment : CachedViewFragment<KycFailedPresenter>(R.layout
    .fragment_kyc_result_failed), KycFailedPresenter.KycFailedView {

    private val screenTracker = AnalyticsTracker.getInstance()
    override val presenter = KycFailedPresenter.create(this)

    private val binding: FragmentKycResultFailedBinding by viewBinding(FragmentKycResultFailedBinding::bind)

    /**
     * Called by the presenter with the name to log; the screen is tracked against the host
     * activity.
     */
    override fun showScreenName(screenName: String) {
        screenTracker.trackScreen(baseActivity, screenName, this)
    }

    override fun showPrimaryText(description: String) {
        binding.resultView.setTitle(description)
    }

    override fun hideRetryButton() {
        binding.resultView.setAvatarIcon(R.drawable.ic_warning_br,
            R.color.pumpkin_light, R.color.pumpkin_main)
    }

    override fun showSecondaryText(instructions: String) {
        binding.resultView.setDescription(instructions)
    }

    /**
     * showSupportButton and showRetryButton both set btnAction's text and replace its click
     * handler, so whichever runs last decides what the single button does.
     */
    override fun showSupportButton() {
        binding.btnAction.text = getString(R.string.action_got_it)
        binding.btnAction.setOnClickListenerSafe { onPrimaryClick(it) }
    }

    override fun showRetryButton() {
        binding.btnAction.text = getString(R.string.settings_list_logout)
        binding.btnAction.setOnClickListenerSafe { onVerifyingClick(it) }
    }

    override fun hideSupportButton() {
        binding.resultView.setCaption("\uD83D\uDE25", R.color.verse_light)
    }

    override fun finish() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * The underage path ends in performLogout, inherited from the base class, instead of closing
     * the screen with a result.
     */
    override fun navigateToUnderage() {
        performLogout()
    }

    private fun onPrimaryClick(view: View) {
        presenter.onDoneClicked()
    }

    private fun onVerifyingClick(view: View) {
        presenter.onUnderageClicked()
    }

    private fun readArguments(arguments: Bundle?) {
        if (arguments != null) {
            // Expects the "arg.data" extra written by KycResultFailedActivity.createIntent; any of
            // its three fields may be null and is passed to the presenter unchanged.
            val underageEmail: KycResultFailedActivityIntentData = arguments.getSerializable(
                "arg.data") as KycResultFailedActivityIntentData
            val primaryText: String? = underageEmail.failReasonDescription
            val secondaryText: String? = underageEmail.failReasonInstructions
            val failReason: FailReasons? = underageEmail.failReason
            presenter.showFailure(failReason, primaryText, secondaryText)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_kyc_result_failed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The data is read from the activity intent, not from fragment arguments, because
        // createIntent puts it there.
        val arguments = baseActivity.intent.extras
        readArguments(arguments)
    }

    companion object
}
