/*
 * Shows an information screen whose title, subtitle and call-to-action label depend on three
 * flags, and forwards user taps to ElreVikPresenter. When its view is created it reads two flags
 * from the host activity's intent extras and passes them to presenter.init. The presenter then
 * calls back through the ElreVikView methods to render texts, toggle loading, share a message,
 * open web pages or close the screen. The call-to-action listener carries the flags it was
 * rendered with back into presenter.onConsentAction, so the presenter receives the same state on
 * click.
 */
package com.melletix.presentation.settings.tierlimits.elrevik

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.viewBinding
import app.minors.ElreVikPresenter
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.databinding.FragmentElreVikV1Binding

class ElreVikFragmentV1 :
    CachedViewFragment<ElreVikPresenter>(R.layout.fragment_parental_consent_v1),
    ElreVikPresenter.ElreVikView {

    /**
     * These keys are shared with ElreVikActivityV1.createIntent. If the two sides diverge,
     * the flags silently read as false.
     */
    companion object {
        const val ARG_IS_IDV_TIER_2 = "arg.is_idv_tier_2"
        const val ARG_IS_CORE_COUNTRY = "arg.is_core_country"
    }

    /**
     * Built during construction with this fragment as its view; the callbacks that touch binding
     * only work once the view has been created.
     */
    override val presenter: ElreVikPresenter = ElreVikPresenter.create(this)

    override val screenName = "minor_odd2_consent_info"

    private val binding: FragmentElreVikV1Binding by viewBinding(FragmentElreVikV1Binding::bind)

    private fun setupViews() {
        binding.navbar.addLeftBackButton()
        binding.navbar.addRightIcon(R.drawable.ic_help_br).setOnClickListenerSafe(::onHelpClick)
    }

    private fun onHelpClick(view: View) {
        presenter.openHelp()
    }

    /**
     * Missing keys read as false; for example, extras holding only ARG_IS_CORE_COUNTRY = true give
     * presenter.init(false, true).
     */
    private fun readArguments(arguments: Bundle) {
        val isIdvTier2 = arguments.getBoolean(ARG_IS_IDV_TIER_2, false)
        val isCoreCountry = arguments.getBoolean(ARG_IS_CORE_COUNTRY, false)
        presenter.init(isIdvTier2, isCoreCountry)
    }

    /**
     * Receives the flags captured when setActionState built the listener, not values read at click
     * time; the view argument is not used.
     */
    private fun onCtaClick(isIdvTier2: Boolean, isCoreCountry: Boolean, isTier0: Boolean, view: View) {
        presenter.onConsentAction(isIdvTier2, isCoreCountry, isTier0)
    }

    private fun onWithdrawClick(view: View) {
        presenter.onRetry()
    }

    override fun setIcon(iconRes: Int) {
        binding.illustration.setAvatarIcon(iconRes, R.color.pumpkin_light, R.color.pumpkin_main)
    }

    /**
     * The ladder tests the country and IDV flags first, so isTier0 only chooses between the last
     * two titles when both are false; core=false, idv=false, tier0=true picks the non-core T0
     * title, while core=true ignores isTier0 entirely.
     */
    override fun setTitleState(isIdvTier2: Boolean, isCoreCountry: Boolean, isTier0: Boolean) {
        val titleRes =
            if (isCoreCountry && isIdvTier2) R.string.minor_odd2_info_screen_title
            else if (isCoreCountry && !isIdvTier2) R.string.minor_odd_after_downg_infosc_title
            else if (!isCoreCountry && isIdvTier2) R.string.minor_odd_non_core_infosc_title
            else if (isTier0) R.string.minor_odd_non_core_t0_infosc_title
            else R.string.minor_odd_non_core_t0_nb_infosc_title
        val titleText = getString(titleRes)
        binding.illustration.setTitle(titleText)
    }


    /**
     * Uses the same branch order as setTitleState, so for the same arguments the title and
     * subtitle come from the same one of the five cases.
     */
    override fun setSubtitleState(isIdvTier2: Boolean, isCoreCountry: Boolean, isTier0: Boolean) {
        val subtitleRes =
            if (isCoreCountry && isIdvTier2) R.string.minor_odd2_info_screen_subtitle
            else if (isCoreCountry && !isIdvTier2) R.string.minor_odd_after_downg_infosc_subtitle
            else if (!isCoreCountry && isIdvTier2) R.string.minor_odd_non_core_infosc_subtitle
            else if (isTier0) R.string.minor_odd_non_core_t0_infosc_subtitle
            else R.string.minor_odd_non_core_t0_nb_infosc_subtitle
        binding.illustration.setDescription(getString(subtitleRes))
    }

    /**
     * Same five-case ladder again, here choosing the call-to-action label.
     */
    override fun setActionState(isIdvTier2: Boolean, isCoreCountry: Boolean, isTier0: Boolean) {
        val ctaRes =
            if (isCoreCountry && isIdvTier2) R.string.minor_odd_info_screen_cta
            else if (isCoreCountry && !isIdvTier2) R.string.minor_odd_after_downg_infosc_cta
            else if (!isCoreCountry && isIdvTier2) R.string.minor_odd_non_core_infosc_cta
            else if (isTier0) R.string.minor_odd_non_core_t0_infosc_cta
            else R.string.minor_odd_non_core_t0_nb_infosc_cta

        binding.parentalButton.setText(getString(ctaRes))

        // The lambda captures this call's flags, so a tap reports exactly the state the label was
        // chosen for.
        binding.parentalButton.setOnClickListenerSafe { view ->
            onCtaClick(isIdvTier2, isCoreCountry, isTier0, view)
        }
    }

    override fun reload() {
        logoutManager.showSheetT(this)
    }

    /**
     * Relabels the illustration's button for withdrawal and routes taps on the illustration to
     * onWithdrawClick, which calls presenter.onRetry.
     */
    override fun showConsentRequired() {
        binding.illustration.setButtonText(getString(R.string.minor_odd_after_downg_request_withdraw))
        binding.illustration.setOnClickListener(::onWithdrawClick)
    }

    override fun showNonCoreConsent() {
        logoutManager.showSheetMu(this)
    }

    /**
     * The link is substituted into the message resource before the text is shared.
     */
    override fun showShareMessage(messageRes: Int, link: String) {
        logoutManager.shareText(baseActivity, "", getString(messageRes, link))
    }

    /**
     * The withdrawal address comes from a string resource formatted with the user id and device,
     * and the web view opens with an empty title.
     */
    override fun openWithdrawalForm(userId: String, device: String) {
        val podoToken = getString(R.string.minors_typeform_withdrawal_url, userId, device)
        logoutManager.openWebView(this, "", WebViewInfo(podoToken))
    }

    /**
     * Opens the FAQ page titled with the support settings label.
     */
    override fun navigateToFaq(url: String) {
        logoutManager.openWebView(this, getString(R.string.settings_list_support), WebViewInfo(url), 15484)
    }

    /**
     * Sets RESULT_OK on the host activity before finishing it, so whoever started that activity
     * sees a successful result.
     */
    override fun close() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * Loading state is shown on the call-to-action button only.
     */
    override fun showLoading() {
        binding.parentalButton.showLoading()
    }

    override fun hideLoading() {
        binding.parentalButton.hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Flags come from the host activity's intent rather than the fragment's own arguments;
        // when that intent has no extras, presenter.init is never called from here.
        baseActivity.intent.extras?.let {
            readArguments(it)
        }
        setupViews()
    }
}
