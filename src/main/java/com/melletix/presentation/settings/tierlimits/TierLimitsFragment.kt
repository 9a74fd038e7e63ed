/*
 * Shows a verification and limits status screen, sends its taps to a presenter and turns the
 * presenter's VerificationView callbacks into view changes or navigation. When the view is created
 * it sets up the nav bar, asks the presenter to load data and attaches click handlers, then
 * subscribes to the results of activities opened from here. Each subscription goes into
 * disposables. Each callback either changes one or two bound widgets or opens another screen
 * through navigator. Closing sets the host activity's result, either RESULT_OK or a result code
 * passed on together with the activity's intent.
 */
package com.melletix.presentation.settings.tierlimits

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.avatar.AvatarIconModel
import app.base.CachedViewFragment
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentTierLimitsBinding
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeFlow
import com.melletix.presentation.support.SupportTicketType
import verification.VerificationView

class TierLimitsFragment :
    CachedViewFragment<TierLimitsPresenter>(layoutId = R.layout.fragment_tier_limits),
    VerificationView {

    override var screenName: String? = null
        private set
    /**
     * Created together with the fragment and given this fragment as its view, so callbacks can
     * reach the fragment before onViewCreated runs.
     */
    override var presenter: TierLimitsPresenter = TierLimitsPresenter.create(this)
        private set

    /**
     * Binds lazily to the inflated layout, so binding is only usable between onViewCreated and
     * onDestroyView.
     */
    private val binding by viewBinding(FragmentTierLimitsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupScreen runs before bindEvents, so the first refreshData call starts before any
        // result subscription exists.
        setupScreen()
        bindEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Results of the screens opened from here, keyed by their request codes
    private fun bindEvents() {
        // The block gets the returned result and passes its resultCode to finishWithRequest. Any
        // emission then also calls finish, which sets RESULT_OK and finishes again.
        onActivityCancelResult(12227) {
            finishWithRequest(it.resultCode)
        }.subscribe({ finish() }, ::manageGenericError).addTo(disposables)

        // An OK result for this code reloads the screen through the same refreshData call used at
        // setup.
        onOkActivityResultForCode(331211)
            .subscribe({ presenter.refreshData() }, ::manageGenericError)
            .addTo(disposables)

        // An OK result for this code goes straight on to the country change with the OTHER flow.
        onOkActivityResultForCode(411611)
            .subscribe({ startCountryChange(ResidenceCountryChangeFlow.OTHER) }, ::manageGenericError)
            .addTo(disposables)
    }

    /**
     * Every tap is only forwarded, so the presenter decides which callback to invoke next.
     */
    private fun bindActions() {
        binding.btnAction.setOnClickListenerSafe { presenter.onPrimaryButtonClick() }
        binding.complianceDataRow.setOnClickListenerSafe { presenter.onIdentityDataClick() }
        binding.residenceDataRow.setOnClickListenerSafe { presenter.onResidenceDataRowClick() }
    }

    private fun configureNavBar() {
        // The back button is shown unless the flag is explicitly false. For example, null extras
        // gives null != false, which is true, so the button is shown.
        if (baseActivity.intent.extras?.getBoolean("arg.enable.back", true) != false) {
            binding.navbar.showBackButton()
        }
    }

    private fun finishWithRequest(code: Int) {
        // Returns the given code with the activity's own launch intent as result data.
        baseActivity.setResult(code, baseActivity.intent)
        baseActivity.finish()
    }

    override fun disableSubmit() {
        // Opens a support ticket of type OTHER over this fragment, using the parent fragment
        // manager.
        navigator.openSupportTicket(this, parentFragmentManager, SupportTicketType.OTHER)
    }

    override fun enableSubmit() {
        binding.residenceDataRow.show()
    }

    override fun showPendingActions() {
        binding.residenceDataRow.hide()
    }

    /**
     * Hides the primary button. clearInputs, openDocumentUpload and hideErrors each show it again
     * with their own label.
     */
    override fun refreshState() {
        binding.btnAction.hide()
    }

    override fun startCountryChange(flow: ResidenceCountryChangeFlow) {
        navigator.openResidenceChange(baseActivity, flow)
    }

    override fun hideKeyboard() {
        binding.complianceDataRow.show()
    }

    override fun onVerificationComplete() {
        binding.verificationDescription.text = getString(R.string.app_emotional_verification_pending_subtitle)
    }

    override fun showContent() {
        navigator.openResidencePrepare(baseActivity)
    }

    override fun clearInputs() {
        binding.btnAction.show()
        binding.btnAction.text = getString(R.string.alice_limits_verifying_cta)
    }

    override fun showSuccess() {
        binding.verificationTitle.text = getString(R.string.verification_limits_screen_title_static)
    }

    override fun openIdvFlow() {
        // Hides the failure text that showError reveals.
        binding.transferLimitFailureDescription.hide()
    }

    override fun showIdvFailed() {
        binding.verificationTitle.text = getString(R.string.alice_limits_failed_verification_underaged_title)
    }

    override fun openHelpPage() {
        binding.verificationIcon.setAvatar(
            AvatarIconModel(R.drawable.ic_warning_br, R.color.pumpkin_main, R.color.pumpkin_light)
        )
    }

    override fun openSupportChat() {
        binding.verificationTitle.text = getString(R.string.alice_limits_failed_verification_title)
    }

    override fun showUnderageNotice() {
        binding.loadingContainer.hide()
    }

    override fun openDocumentUpload() {
        binding.btnAction.show()
        binding.btnAction.text = getString(R.string.alice_limits_failed_minor_verification_cta)
    }

    override fun showIdvPending() {
        binding.verificationDescription.text =
            getString(R.string.alice_limits_failed_verification_underaged_instructions)
    }

    override fun showPrivacyNotice() {
        navigator.openPrivacyNotice(baseActivity)
    }

    override fun trackScreenView(screenName: String) {
        // Shows the screen name as the title through showAmountScreenTitle instead of storing it.
        showAmountScreenTitle(screenName)
    }

    override fun navigateBack() {
        binding.verificationTitle.text = getString(R.string.app_emotional_verification_pending_title)
    }

    override fun showLoadingIndicator() {
        // Removes the pending label that showCountryPicker puts on the compliance row.
        binding.complianceDataRow.hideLabel()
    }

    override fun hideLoadingIndicator() {
        binding.verificationIcon.setAvatar(
            AvatarIconModel(R.drawable.ic_search, R.color.verse_main, R.color.verse_light)
        )
    }

    override fun showCountryPicker() {
        binding.complianceDataRow.setLabel(
            text = getString(R.string.movement_details_pending_status),
            textColorRes = R.color.pumpkin_main,
            backgroundColorRes = R.color.pumpkin_light
        )
    }

    /**
     * Hides both data rows at once. hideKeyboard and enableSubmit each show only one of them
     * again.
     */
    override fun showContactList() {
        binding.complianceDataRow.hide()
        binding.residenceDataRow.hide()
    }

    override fun showTierLimits() {
        binding.verificationDescription.text = getString(R.string.verification_limits_screen_body_static)
    }

    override fun showRetryDialog() {
        binding.verificationIcon.setAvatar(
            AvatarIconModel(R.drawable.ic_id_search_br, R.color.verse_main, R.color.verse_light)
        )
    }

    override fun showError(error: String) {
        // The view is made visible before its text is set, so each error replaces the previous
        // message.
        binding.transferLimitFailureDescription.show()
        binding.transferLimitFailureDescription.text = error
    }

    override fun hideErrors() {
        binding.btnAction.show()
        binding.btnAction.text = getString(R.string.alice_limits_failed_verification_cta)
    }

    override fun showToast(message: String) {
        // The message is written into the description text, replacing whatever the other
        // description callbacks set.
        binding.verificationDescription.text = message
    }

    override fun showVerificationPrompt() {
        // Opens verification with showTierLimits set to false.
        navigator.openVerification(baseActivity, showTierLimits = false)
    }

    override fun dismissDialog() {
        binding.loadingContainer.show()
    }

    override fun hideProgress() {
        navigator.openIdvResult(baseActivity)
    }

    override fun finish() {
        // Sets RESULT_OK without result data, unlike finishWithRequest.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * Public, so calling it again reloads data and reattaches the same click handlers.
     */
    fun setupScreen() {
        configureNavBar()
        presenter.refreshData()
        bindActions()
    }

    companion object
}
