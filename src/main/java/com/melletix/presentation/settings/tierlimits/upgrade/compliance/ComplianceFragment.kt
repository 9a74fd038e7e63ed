/*
 * Collects a user's compliance answers (employment status, source of income, relationship, PEP
 * status and expected income) and passes them to a VerificationPresenter, which drives the screen
 * through the View callbacks overridden here. On view creation the fragment reads its arguments to
 * initialize the presenter with a flow and bundle, then asks the presenter for each list. A
 * callback such as showEmploymentStatuses only binds a selector's click. That click returns the
 * list to the presenter, which can then open a picker tagged with a CompliancePickers ordinal.
 * onPositionSelected uses that ordinal to route the chosen position back. Failure, loading and
 * close are forwarded to the hosting activity through containerCommunicator.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.compliance

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.tier_limits.FailReasons
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import com.melletix.utils.DialogManager
import app.binding.FragmentComplianceBinding
import app.extensions.hide
import app.extensions.resolveThemeColor
import app.extensions.show
import app.extensions.viewBinding
import picker.BasePickerFragment
import app.rx.addTo
import success.SuccessOperationConfig
import text.TextValue
import text.resolve
import app.ui.util.setOnClickListenerSafe
import app.verification2.VerificationPresenter
import verification2.VerificationView

class ComplianceFragment : BasePickerFragment<VerificationPresenter>(R.layout.fragment_compliance),
    VerificationPresenter.View {

    /**
     * Built with this fragment as its View; onViewCreated runs readArguments before
     * requestInitialData, so the presenter is initialized with a flow before any data is
     * requested.
     */
    override val presenter = VerificationPresenter.create(this)
    override val screenName: String? = null

    private val binding by viewBinding(FragmentComplianceBinding::bind)

    /**
     * Assigned only in onAttach, and only when the host implements VerificationView; showFailure,
     * showUnknownResult and showManualReview need it to be set.
     */
    private lateinit var containerCommunicator: VerificationView

    // Falls back to the hosting activity's extras when the fragment has no arguments.
    private val argumentsOrExtras: Bundle?
        get() = arguments ?: baseActivity.intent.extras

    /**
     * Does nothing if there are neither arguments nor activity extras; when a bundle exists, the
     * view-flow key must be present because the cast on the next line does not accept null.
     */
    private fun readArguments() {
        argumentsOrExtras?.let {
            val viewFlow = it.getSerializable("arg_compliance_view_flow") as ComplianceViewFlow
            presenter.initialize(viewFlow)
            // The verification bundle is optional; without it the presenter's verificationBundle
            // is not assigned here.
            it.getParcelable<VerificationIdvBundle>("arg.verification_bundle")?.apply {
                presenter.verificationBundle = this
            }

            // getBoolean returns false when the key is absent, so a normal entry keeps the default
            // toolbar.
            val isDeeplinkNavigation = it.getBoolean("arg_from_deeplink")
            if (isDeeplinkNavigation) configureDeeplinkToolbar()
        }
    }

    /**
     * A deeplink entry hides the up arrow and blocks back presses; the cast requires the host
     * activity to be a ComplianceActivity.
     */
    private fun configureDeeplinkToolbar() {
        if (baseActivity.supportActionBar != null) {
            val actionBar = baseActivity.supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(false)
        }
        (baseActivity as ComplianceActivity).setBackPressBlocked(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        requestInitialData()
        bindListeners()
        setTermsOfServiceText()
        bindTermsOfService()
        bindActivityResult()
    }

    private fun bindTermsOfService() {
        binding.termsOfService.setOnClickListenerSafe {
            presenter.onTermsOfServiceClicked()
        }
    }

    /**
     * Inserts the terms label into the sentence and colours from the label's first index to the
     * end of the sentence: for a 30-character sentence whose label starts at index 22, characters
     * 22 to 29 get the accent colour. If the label is not found, indexOf returns -1, which setSpan
     * does not accept.
     */
    private fun setTermsOfServiceText() {
        val x = getString(R.string.compliance_screen_terms_of_service).format(getString(R.string.terms_of_service))
        val formated = SpannableString(x)

        val color = baseActivity.resolveThemeColor(
            android.R.attr.colorAccent
        )

        val centerOfSpan = x.indexOf(getString(R.string.terms_of_service))

        formated.setSpan(ForegroundColorSpan(color), centerOfSpan, x.length, 0)

        binding.termsOfService.text = formated
    }

    /**
     * Listens for results with request code 1651; a result closes the host with RESULT_OK, and an
     * error shows the fatal error screen. The subscription is cleared with disposables.
     */
    private fun bindActivityResult() {
        observeActivityResultForCodes(1651).subscribe({
            baseActivity.setResult(Activity.RESULT_OK)
            baseActivity.finish()
        }, {
            showFatalError(it)
        }).addTo(disposables)
    }

    /**
     * The PEP ordinal passed as picker index makes onPositionSelected send the choice to
     * onPepToggled.
     */
    override fun showPepDeclaration() {
        val pepTitle = getString(R.string.compliance_screen_pep_check_title)
        navigateToPicker(
            pepTitle,
            getString(R.string.compliance_screen_pep_check_description),
            pepPickerValues,
            CompliancePickers.PEP.ordinal
        )
    }

    /**
     * Rebuilt on each access in a fixed order, so position 0 is the negative label and position 1
     * the positive one.
     */
    private val pepPickerValues: List<String>
        get() {
            return listOf(
                getString(R.string.compliance_screen_pep_check_negative),
                getString(R.string.compliance_screen_pep_check_positive)
            )
        }

    /**
     * Compares the label text rather than the index, so a position counts as positive only if its
     * string equals the positive label.
     */
    private fun isPositivePepSelected(positionPicked: Int): Boolean {
        return pepPickerValues[positionPicked] == getString(R.string.compliance_screen_pep_check_positive)
    }


    /**
     * pickerIndex is the CompliancePickers ordinal set when the picker was opened;
     * MAIN_USE_OF_VERSE routes to the relationship handler, and an index outside the enum would
     * throw.
     */
    override fun onPositionSelected(position: Int, pickerIndex: Int) {
        when (CompliancePickers.values()[pickerIndex]) {
            CompliancePickers.EMPLOYMENT_STATUS -> presenter.onEmploymentClicked(position)
            CompliancePickers.PRIMARY_SOURCE_OF_INCOME -> presenter.onSourceOfIncomeClicked(position)
            CompliancePickers.MAIN_USE_OF_VERSE -> presenter.onRelationshipClicked(position)
            CompliancePickers.PEP -> presenter.onPepToggled(isPositivePepSelected(position))
            CompliancePickers.EXPECTED_INCOME -> presenter.onExpectedIncomeClicked(position)
        }
    }

    /**
     * Reveals the PEP selector, which stays hidden until this is called, and makes its click ask
     * the presenter for the declaration picker.
     */
    override fun showHelpScreen() {
        binding.selectorPep.show()
        binding.selectorPep.setOnClickListenerSafe {
            presenter.onPepDeclarationClicked()
        }
    }

    private fun bindListeners() {
        bindCompleteButton()
        bindMoreInfoButton()
    }

    private fun bindCompleteButton() {
        binding.complete.setOnClickListenerSafe {
            presenter.onSubmitClicked()
        }
    }

    private fun bindMoreInfoButton() {
        binding.moreInfo.setOnClickListenerSafe {
            presenter.onComplianceInfoClicked()
        }
    }

    override fun setEmploymentText(value: String) {
        binding.selectorEmploymentStatus.setText(value)
    }

    /**
     * Only wires the click; the click hands the list back to the presenter, which may then call
     * showEmploymentOptions to open the picker.
     */
    override fun showEmploymentStatuses(values: List<String>) {
        binding.selectorEmploymentStatus.setOnClickListenerSafe {
            presenter.onEmploymentSelected(values)
        }
    }

    override fun showEmploymentOptions(values: List<String>) {
        navigateToPicker(
            getString(R.string.app_profession_title),
            null,
            values,
            CompliancePickers.EMPLOYMENT_STATUS.ordinal
        )
    }

    override fun hideLoading() {
        binding.loading.hide()
    }

    /**
     * Failure display is delegated to the hosting activity rather than shown inside this fragment.
     */
    override fun showFailure(
        failReasons: FailReasons?,
        failReasonDescription: String,
        failReasonInstructions: String
    ) {
        containerCommunicator.showFailure(failReasons, failReasonDescription, failReasonInstructions)
    }

    override fun showLoading() {
        binding.loading.show()
    }

    /**
     * Shows the same labels the PEP picker offers, so the selector text matches the picker
     * entries.
     */
    override fun setPepDeclared(isPep: Boolean) {
        val label =
            if (isPep) getString(R.string.compliance_screen_pep_check_positive) else getString(R.string.compliance_screen_pep_check_negative)
        binding.selectorPep.setText(label)
    }

    override fun showSourcesOfIncome(values: List<String>) {
        binding.selectorPrimarySourceOfIncome.setOnClickListenerSafe {
            presenter.onSourceOfIncomeSelected(values)
        }
    }

    override fun showSourcesOfIncomeOptions(values: List<String>) {
        navigateToPicker(
            getString(R.string.kyc_source_of_income_title),
            null,
            values,
            CompliancePickers.PRIMARY_SOURCE_OF_INCOME.ordinal
        )
    }

    override fun trackScreen(screenName: String?) {
        showAmountScreenTitle(screenName)
    }

    override fun showRelationshipSelector(values: List<String>) {
        binding.selectorMainUseOfVerse.setOnClickListenerSafe {
            presenter.onRelationshipSelected(values)
        }
    }

    override fun showRelationships(values: List<String>) {
        navigateToPicker(
            getString(R.string.kyc_nature_of_relationship_title),
            null,
            values,
            CompliancePickers.MAIN_USE_OF_VERSE.ordinal
        )
    }

    override fun setNatureOfRelationship(value: String) {
        binding.selectorMainUseOfVerse.setText(value)
    }

    override fun setSourceOfIncome(value: String) {
        binding.selectorPrimarySourceOfIncome.setText(value)
    }

    /**
     * Each call asks the presenter to populate one selector; results arrive later through the View
     * callbacks, not as return values.
     */
    private fun requestInitialData() {
        presenter.getEmploymentStatuses()
        presenter.getPrimarySourcesOfIncome()
        presenter.getMainUsesOfVerse()
        presenter.onHelpClicked()
        presenter.setupExpectedIncomePicker()
    }

    override fun disableSubmit() {
        binding.complete.isEnabled = false
    }

    /**
     * If the context is not a VerificationView, containerCommunicator stays uninitialized.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VerificationView) {
            containerCommunicator = context
        }
    }

    override fun enableSubmit() {
        binding.complete.isEnabled = true
    }

    override fun showSuccess(config: SuccessOperationConfig) {
        navigator.openSuccessOperation(activity = baseActivity, config = config)
    }

    override fun showExpectedIncomeOptions(values: List<TextValue>) {
        binding.selectorExpectedIncome.show()
        binding.selectorExpectedIncome.setOnClickListenerSafe {
            presenter.onExpectedIncomeSelected(values)
        }
    }

    /**
     * Resolves each TextValue to plain text so picker positions line up one-to-one with the values
     * list.
     */
    override fun showExpectedIncomes(values: List<TextValue>) {
        val builtExpectedIncomes = values.map { desc -> desc.resolve(resources).toString() }

        navigateToPicker(
            getString(R.string.idv_expected_income_section_title),
            null,
            builtExpectedIncomes,
            CompliancePickers.EXPECTED_INCOME.ordinal
        )
    }

    override fun setExpectedIncome(clause: TextValue) {
        binding.selectorExpectedIncome.setText(clause.resolve(resources))
    }

    /**
     * An unknown result only stops the container's loading indicator, and the form stays open.
     */
    override fun showUnknownResult() {
        containerCommunicator.hideLoading()
    }

    /**
     * The UPDATE-style header and description hide the more-info and terms views, and the IDV
     * counterparts below show them again.
     */
    override fun showUpdateDescription() {
        binding.moreInfo.hide()
    }

    override fun showUpdateHeader() {
        binding.termsOfService.hide()
    }

    /**
     * Swaps the CTA, title, subtitle and toolbar to the personal-data texts; showIdvFooter sets
     * the compliance versions of the same views.
     */
    override fun showUpdateFooter() {
        binding.complete.setText(resources.getString(R.string.personal_data_screen_CTA))
        binding.complianceTitle.text = resources.getString(R.string.personal_data_screen_title)
        binding.complianceSubtitle.text = resources.getString(R.string.personal_data_screen_body)


        val title = getString(R.string.personal_data_screen_header)

        initToolbar(binding.toolbar, title, true)
    }

    override fun showIdvHeader() {
        binding.moreInfo.show()
    }

    override fun showIdvFields() {
        binding.termsOfService.show()
    }

    override fun showIdvFooter() {
        binding.complete.setText(resources.getString(R.string.compliance_screen_main_cta))
        binding.complianceTitle.text = resources.getString(R.string.compliance_screen_title)
        binding.complianceSubtitle.text = resources.getString(R.string.compliance_screen_description)

        val title = getString(R.string.compliance_screen_header)

        initToolbar(binding.toolbar, title, true)
    }

    override fun showManualReview() {
        containerCommunicator.onClose()
    }

    override fun showMinorRestriction(isMinor: Boolean) {
        navigator.openMinorSuccess(baseActivity, isMinor)
    }

    override fun showPepFormUpdate() {
        val title = getString(R.string.pep_check_positive_popup_title_settings)
        val description = getString(R.string.pep_check_positive_popup_description_settings)
        showConfirmationDialog(title, description)
    }

    override fun showPepFormIdv() {
        val title = getString(R.string.pep_check_positive_popup_title)
        val description = getString(R.string.pep_check_positive_popup_description)
        showConfirmationDialog(title, description)
    }

    /**
     * The POSITIVE option reports true to onPepChanged, and any other option reports false; errors
     * go to the fatal error screen, and the subscription is cleared with disposables.
     */
    private fun showConfirmationDialog(title: String, description: String) {
        val confirmDialog = DialogManager.showColoredDialog(requireContext(), title, description,
            getString(R.string.pep_check_positive_popup_confirm), getString(R.string.pep_check_positive_popup_cancel),
            R.attr.tomato_main, R.attr.verse_main)


        confirmDialog.subscribe({ selection ->
            presenter.onPepChanged(selection === DialogManager.Option.POSITIVE)
        }, { error ->
            showFatalError(error)
        }).addTo(disposables)
    }

    /**
     * Opens the link with an empty title, while openTermsWebview uses the terms label as its
     * title.
     */
    override fun navigateMoreInfo(moreInfoLink: String) {
        navigator.openWebView(this, "", WebViewInfo(moreInfoLink))
    }

    override fun openTermsWebview(moreInfoLink: String) {
        navigator.openWebView(this, getString(R.string.terms_of_service), WebViewInfo(moreInfoLink))

    }

    /**
     * Always sets the IDV flow, so an UPDATE flow reaches this fragment only through arguments or
     * activity extras built another way.
     */
    companion object Factory {
        fun newInstance(
            bundle: VerificationIdvBundle,
            fromDeeplink: Boolean = false
        ): ComplianceFragment {
            val fragment = ComplianceFragment()
            val args = Bundle()
            args.putParcelable("arg.verification_bundle", bundle)
            args.putSerializable("arg_compliance_view_flow", ComplianceViewFlow.IDV)
            args.putBoolean("arg_from_deeplink", fromDeeplink)
            fragment.arguments = args
            return fragment
        }
    }
}
