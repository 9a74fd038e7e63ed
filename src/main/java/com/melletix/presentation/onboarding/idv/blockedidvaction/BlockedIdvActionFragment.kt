/*
 * Renders the screen for an action blocked pending identity verification or parental consent, as
 * the view for LanvaVoPresenter. Once its view exists, it reads the view state and a with-result
 * flag from the host activity's intent and hands them to the presenter. Each show method it
 * overrides from LanvaVoView fills the shared illustration, the primary and secondary buttons and
 * the more-info link, then routes their clicks back to presenter calls. Launched for a result, it
 * waits for an OK result from the verification flow and finishes the activity with RESULT_OK.
 */
package com.melletix.presentation.onboarding.idv.blockedidvaction

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.lanvavo.BlockedIdvActionViewState
import app.lanvavo.LanvaVoPresenter
import app.lanvavo.getNonVerifiedText
import app.lanvavo.getPendingVerificationText
import app.extensions.viewBinding
import app.rx.addTo
import app.secureweb.SecureWebParams
import app.ui.util.setOnClickListenerSafe
import app.viewutil.hide
import app.viewutil.show
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.databinding.FragmentBlockedIdvActionsBinding

class BlockedIdvActionFragment : CachedViewFragment<LanvaVoPresenter>(R.layout.fragment_blocked_idv_actions), LanvaVoPresenter.LanvaVoView {

    companion object {

    }

    /**
     * Built during construction with this fragment as its view, so it exists before any lifecycle
     * callback runs.
     */
    override val presenter: LanvaVoPresenter = LanvaVoPresenter.create(this)

    /**
     * Every show method writes through this binding, so they all need the fragment's view to
     * exist.
     */
    private val binding: FragmentBlockedIdvActionsBinding by viewBinding(FragmentBlockedIdvActionsBinding::bind)

    /**
     * Called only when the with-result flag is set. A success closes the screen through
     * showTierLimitsUpdated, an error goes to showFatalError, and adding the subscription to
     * disposables ties it to the fragment's disposal.
     */
    private fun bindPresenterEvents() {
        // 12227: request code of the verification flow started for a result
        onOkActivityResultForCode(12227)
            .subscribe(
                { showTierLimitsUpdated() },
                { showFatalError(it) }
            ).addTo(disposables)
    }

    /**
     * Reads the host activity's intent, not fragment arguments. If the intent has no extras,
     * nothing is passed to the presenter and no result listener is set. The view state extra must
     * be present, because a null fails the non-null cast.
     */
    private fun restoreArguments() {
        baseActivity.intent.extras?.apply {
            presenter.showLanvaVo(getSerializable("arg.blocked_idv_action_view_state") as BlockedIdvActionViewState)
            // Intents from createIntent lack this key, so the default false keeps the
            // call-to-action off and skips the result listener. Intents from createResultIntent
            // give true.
            val extraWithResult = getBoolean("arg.with_result", false)
            presenter.setCtaEnabled(extraWithResult)
            if (extraWithResult) {
                bindPresenterEvents()
            }
        }
    }

    private fun onAcceptTermsClicked(view: View) {
        presenter.onAcceptTerms()
    }

    private fun onPendingIdvClicked(view: View) {
        presenter.onIdvClick()
    }

    private fun onCoreT0GotItClicked(view: View) {
        presenter.onCoreExtendedCtaClick()
    }

    /**
     * Every withdraw button calls onIdvReturn: this one, the existing-user one and the revoked
     * one.
     */
    private fun onWithdrawClicked(view: View) {
        presenter.onIdvReturn()
    }

    private fun onCoreT0ActionClicked(view: View) {
        presenter.onCoreCtaClick()
    }

    private fun onExistingWithdrawClicked(view: View) {
        presenter.onIdvReturn()
    }

    /**
     * Both "got it" handlers dismiss through the presenter, while the minor-blocked close below
     * calls close instead.
     */
    private fun onExistingGotItClicked(view: View) {
        presenter.dismiss()
    }

    private fun onNonCoreGotItClicked(view: View) {
        presenter.dismiss()
    }

    private fun onMinorBlockedCloseClicked(view: View) {
        presenter.close()
    }

    private fun setupMoreInfoButton() {
        binding.moreInfo.setOnClickListenerSafe { onMoreInfoClicked(it) }
    }

    private fun onMoreInfoClicked(view: View) {
        presenter.observeSettings()
    }

    /**
     * The revoked primary and revoked terms handlers share onRevokedCtaClick, so the two revoked
     * layouts differ only in their secondary button.
     */
    private fun onRevokedPrimaryClicked(view: View) {
        presenter.onRevokedCtaClick()
    }

    private fun onRevokedWithdrawClicked(view: View) {
        presenter.onIdvReturn()
    }

    private fun onRevokedTermsClicked(view: View) {
        presenter.onRevokedCtaClick()
    }

    private fun setupSecondaryAction() {
        binding.secondaryAction.setOnClickListenerSafe { onSecondaryActionClicked(it) }
    }

    private fun onSecondaryActionClicked(view: View) {
        presenter.onTermsClick()
    }

    /**
     * The illustration has a single button. showExistingUserNonCore and showExistingUserConsent
     * reassign its text and click, so whichever setup runs last decides what it does.
     */
    private fun setupWhyVerifyButton() {
        binding.informationIllustration.apply {
            setButtonText(
                resources.getString(R.string.onboarding_prepare_idv_why_verify)
            )
            setButtonClick { onWhyVerifyClicked(it) }
        }
    }

    private fun onWhyVerifyClicked(view: View) {
        logoutManager.showOsSheet(this)
    }

    /**
     * When authorizedStay is false, the host activity is finished after the navigation call, so
     * the user cannot come back to this screen.
     */
    override fun showIdvPrompt(authorizedStay: Boolean) {
        logoutManager.navigateToIdv(baseActivity)

        if (!authorizedStay) baseActivity.finish()
    }

    /**
     * The primary button is made visible but keeps its layout text; only its click is set here.
     * This differs from showPendingIdv, which hides that button.
     */
    override fun showMissingIdv(actionType: LanvaVoType) {
        binding.primaryAction.show()
        binding.informationIllustration.apply {
            setIllustration(R.drawable.ic_blocked_idv_action)
            setTitle(
                resources.getString(R.string.pending_idv_screen_title)
            )
            setDescription(
                actionType.getNonVerifiedText(resources)
            )
        }
        binding.primaryAction.setOnClickListenerSafe { onPendingIdvClicked(it) }
        setupMoreInfoButton()
        setupWhyVerifyButton()
    }

    override fun showNonCoreConsent(actionType: LanvaVoType) {
        binding.informationIllustration.apply {
            setIllustration(R.drawable.parental_consent_pending_illustration)
            setTitle(resources.getString(R.string.minor_odd_non_core_t0_blocked_title))
            setDescription(resources.getString(R.string.minor_odd_non_core_t0_blocked_body))
        }
        binding.primaryAction.apply {
            setText(resources.getString(R.string.minor_odd_non_core_t0_blocked_cta))
            setOnClickListenerSafe { onMinorBlockedCloseClicked(it) }
            show()
        }
        setupMoreInfoButton()
    }

    /**
     * Returns the intent the activity was launched with as the result data, so the caller gets
     * back the same view state extra it sent.
     */
    override fun showTierLimitsUpdated() {
        baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent)
        baseActivity.finish()
    }

    /**
     * This is the only layout that shows the secondary button as a withdraw action.
     * showRevokedNewUser hides that button for the same title and body.
     */
    override fun showRevokedExistingUser(actionType: LanvaVoType) {
        binding.informationIllustration.apply {
            setIllustration(R.drawable.revoked_parental_consent_illustration)
            setTitle(resources.getString(R.string.minor_revoked_blocked_title))
            setDescription(resources.getString(R.string.minor_revoked_blocked_body))
        }
        binding.primaryAction.apply {
            setText(resources.getString(R.string.minor_revoked_blocked_cta))
            setOnClickListenerSafe { onRevokedPrimaryClicked(it) }
            show()
        }
        binding.secondaryAction.apply {
            show()
            setText(resources.getString(R.string.minor_odd_after_downg_request_withdraw))
            setOnClickListenerSafe { onRevokedWithdrawClicked(it) }
        }
        binding.moreInfo.hide()
    }

    override fun openIdvFlow() {
        logoutManager.showSheetT(this)
    }

    /**
     * This layout shares its title, body and button text with showExistingUserConsent. The
     * difference is the click: this one calls onCoreCtaClick, while that one calls
     * onCoreExtendedCtaClick and adds a withdraw button.
     */
    override fun showPendingConsent(actionType: LanvaVoType) {
        binding.informationIllustration.apply {
            setIllustration(R.drawable.parental_consent_pending_illustration)
            setTitle(resources.getString(R.string.minor_odd_core_t0_blocked_title))
            setDescription(resources.getString(R.string.minor_odd_core_t0_blocked_body))
        }
        binding.primaryAction.apply {
            setText(resources.getString(R.string.minor_odd_core_t0_blocked_cta))
            setOnClickListenerSafe { onCoreT0ActionClicked(it) }
            show()
        }
        binding.moreInfo.hide()
    }

    override fun showRevokedNewUser(actionType: LanvaVoType) {
        binding.informationIllustration.apply {
            setIllustration(R.drawable.revoked_parental_consent_illustration)
            setTitle(resources.getString(R.string.minor_revoked_blocked_title))
            setDescription(resources.getString(R.string.minor_revoked_blocked_body))
        }
        binding.primaryAction.apply {
            setText(resources.getString(R.string.minor_revoked_blocked_cta))
            setOnClickListenerSafe { onRevokedTermsClicked(it) }
            show()
        }
        binding.secondaryAction.hide()
        binding.moreInfo.hide()
    }

    /**
     * Only the secondary button's text and click are set here, through setupSecondaryAction, which
     * sends it to onTermsClick. Its visibility stays as the layout or an earlier call left it.
     */
    override fun showTermsAcceptance(actionType: LanvaVoType) {
        binding.informationIllustration.apply {
            setIllustration(R.drawable.revoked_parental_consent_illustration)
            setTitle(resources.getString(R.string.minor_odd_18_accept_terms_title))
            setDescription(resources.getString(R.string.minor_odd_18_accept_terms_body))
        }
        binding.primaryAction.apply {
            setText(resources.getString(R.string.minor_odd_18_accept_terms_cta))
            setOnClickListenerSafe { onAcceptTermsClicked(it) }
            show()
        }
        binding.secondaryAction.setText(resources.getString(R.string.minor_odd_18_accept_terms_link))
        binding.moreInfo.hide()
        setupSecondaryAction()
    }

    /**
     * Hides the primary button, since this state leaves the user nothing to do but wait. Only the
     * more-info link stays wired.
     */
    override fun showPendingIdv(actionType: LanvaVoType) {
        binding.primaryAction.hide()
        binding.informationIllustration.apply {
            setIllustration(R.drawable.ic_blocked_idv_action)
            setTitle(
                resources.getString(R.string.pending_manual_idv_screen_title)
            )
            setDescription(actionType.getPendingVerificationText(resources))
        }
        setupMoreInfoButton()
    }

    override fun openTermsUrl(url: String) {
        logoutManager.openSecureWeb(baseActivity, secureWebParams = SecureWebParams("", WebViewInfo(url)))
    }

    /**
     * The withdraw action uses the illustration's own button rather than secondaryAction, which
     * this method leaves untouched.
     */
    override fun showExistingUserNonCore() {
        binding.informationIllustration.apply {
            setIllustration(R.drawable.parental_consent_pending_illustration)
            setTitle(resources.getString(R.string.minor_noncore_existing_t0_blocked_title))
            setDescription(resources.getString(R.string.minor_noncore_existing_t0_blocked_body))
        }
        binding.primaryAction.apply {
            setText(resources.getString(R.string.action_got_it))
            setOnClickListenerSafe { onExistingGotItClicked(it) }
            show()
        }
        binding.informationIllustration.apply {
            setButtonClick { onExistingWithdrawClicked(it) }
            setButtonText(
                resources.getString(R.string.minor_odd_after_downg_request_withdraw)
            )
        }
        binding.moreInfo.hide()
    }

    override fun showNewUserNonCore() {
        binding.informationIllustration.apply {
            setIllustration(R.drawable.parental_consent_pending_illustration)
            setTitle(resources.getString(R.string.minor_noncore_t0_blocked_title))
            setDescription(resources.getString(R.string.minor_noncore_t0_blocked_body))
        }
        binding.primaryAction.apply {
            setText(resources.getString(R.string.action_got_it))
            setOnClickListenerSafe { onNonCoreGotItClicked(it) }
            show()
        }
        binding.moreInfo.hide()
    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    override fun finish() {
        baseActivity.finish()
    }

    /**
     * The loading indicator lives on the primary button, so whatever layout is current keeps its
     * other widgets while work is in progress.
     */
    override fun showLoading() {
        binding.primaryAction.showLoading()
    }

    override fun hideLoading() {
        binding.primaryAction.hideLoading()
    }

    override val screenName: String?
        get() {
            return presenter.getScreenName()
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The toolbar is set up before restoreArguments, which runs last so that the presenter gets
     * its state once the view and binding are available.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.apply {
            initToolbar(this, "", true, R.dimen.spacing_zero)
        }
        restoreArguments()
    }

    /**
     * The primary button goes to onCoreExtendedCtaClick, and the illustration's button is rebound
     * from any earlier use to the withdraw action.
     */
    override fun showExistingUserConsent() {
        binding.informationIllustration.apply {
            setIllustration(R.drawable.parental_consent_pending_illustration)
            setTitle(resources.getString(R.string.minor_odd_core_t0_blocked_title))
            setDescription(resources.getString(R.string.minor_odd_core_t0_blocked_body))
        }
        binding.primaryAction.apply {
            setText(resources.getString(R.string.minor_odd_core_t0_blocked_cta))
            setOnClickListenerSafe { onCoreT0GotItClicked(it) }
            show()
        }
        binding.moreInfo.hide()
        binding.informationIllustration.apply {
            setButtonText(
                resources.getString(R.string.minor_odd_after_downg_request_withdraw)
            )
            setButtonClick { onWithdrawClicked(it) }
        }
    }

    /**
     * Fills the string resource with the link as its first format argument. For example, a
     * resource of "Join me: %1$s" with link "abc" gives "Join me: abc".
     */
    override fun showShareMessage(resId: Int, link: String) {
        val message = getString(resId, link)
        logoutManager.shareText(baseActivity, "", message)
    }
}
