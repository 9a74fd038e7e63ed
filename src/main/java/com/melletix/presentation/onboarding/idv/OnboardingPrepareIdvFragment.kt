/*
 * Turns the four buttons into PrepareIdvPresenter calls and carries out the navigation the
 * presenter asks for. Verify starts IdvActivity for a result, whose code goes back to the
 * presenter in onActivityResult. Skip is handed to a new SkipIdvPresenter with this fragment as
 * its view, and the home, main and deeplink exits each finish the host activity after opening
 * their screen.
 */
package com.melletix.presentation.onboarding.idv

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.base.CachedViewFragment
import app.navigation.AppNavigator
import app.secureweb.SecureWebParams
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.presentation.idv.IdvActivity
import onboarding.PrepareIdvPresenter
import onboarding.SkipIdvPresenter

/**
 * The view of PrepareIdvPresenter: verify now (the IDV flow, whose result code the presenter reads),
 * why verify, FAQ, or skip to home (SkipIdvPresenter, with this screen as its view).
 */
class OnboardingPrepareIdvFragment : CachedViewFragment<PrepareIdvPresenter>(R.layout.fragment_onboarding_prepare_idv),
    PrepareIdvPresenter.PrepareIdvView, SkipIdvPresenter.SkipIdvView {

    override val presenter: PrepareIdvPresenter = PrepareIdvPresenter.create(this)
    override val screenName = "onboarding_prepare_idv"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.prepareIdvVerify).setOnClickListener { presenter.onVerifyClicked() }
        view.findViewById<View>(R.id.prepareIdvWhy).setOnClickListener { presenter.onVerifyWhyClicked() }
        view.findViewById<View>(R.id.prepareIdvFaq).setOnClickListener { presenter.onFaqClicked() }
        view.findViewById<View>(R.id.prepareIdvSkip).setOnClickListener { presenter.onSkipClicked() }
        // The SCA flag is requested each time the view is created.
        presenter.fetchScaFlag()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are left to the base class; the presenter receives only the
        // verification result code, not its data.
        if (requestCode == REQUEST_IDV) presenter.onResultCode(resultCode)
    }

    override fun showIdvReminder() {
        Toast.makeText(requireContext(), R.string.onboarding_prepare_idv_request, Toast.LENGTH_LONG).show()
    }

    override fun showError(error: Throwable) = manageGenericError(error)

    override fun navigateToVerify() {
        @Suppress("DEPRECATION")
        startActivityForResult(IdvActivity.createIntent(requireContext(), IdvActivity.FlowData.FullIdvFlowData(null)), REQUEST_IDV)
    }

    override fun navigateToFaq(link: String) {
        // The link opens in the secure web screen with an empty title.
        navigator.openSecureWeb(requireActivity(), secureWebParams = SecureWebParams("", WebViewInfo(link)))
    }

    override fun navigateToMain() = leaveToHome()

    override fun navigateToHome() = leaveToHome()

    /**
     * A new SkipIdvPresenter is made on each call and used once.
     */
    override fun navigateToSkip() = SkipIdvPresenter.create(this).onSkipIdvClicked()

    override fun navigateToVerifyWhy() = navigator.showOsSheet(this)

    override fun navigateToDeeplink(deeplink: String) {
        navigator.openDeeplink(requireActivity(), deeplink)
        // The host activity ends after the link opens, so going back does not return to this
        // screen.
        requireActivity().finish()
    }

    private fun leaveToHome() {
        navigator.openHome(requireActivity())
        requireActivity().finish()
    }

    private companion object {
        // The verification flow's request code, as BlockedIdvActionFragment reads it.
        const val REQUEST_IDV = 12227
    }
}
