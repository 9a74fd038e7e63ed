/*
 * Screen for changing the country of residence: user input goes to ResidenceCountryPresenter, and
 * the presenter's replies come back through the View callbacks. When the view is created, it wires
 * the clicks, passes the flow from the host activity's intent to the presenter and subscribes to
 * activity results. Only after that does it ask the presenter to load verification, document and
 * country data. Country selection, document scanning and the success screen open in other
 * activities, and their results return by request code into Rx chains held in disposables. A
 * scanning or success result ends the host activity with RESULT_OK.
 */
package com.melletix.presentation.settings.tierlimits.residence.changecountry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.extensions.viewBinding
import app.navigation.ActivityResultBundle
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import app.viewutil.hide
import app.viewutil.show
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.databinding.FragmentResidenceCountryChangeBinding
import picker.BasePickerFragment
import success.SuccessOperationConfig
import residence.ResidenceCountryPresenter

class ResidenceCountryChangeFragment : BasePickerFragment<ResidenceCountryPresenter>(R.layout.fragment_residence_country_change), ResidenceCountryPresenter.View {


    override var presenter = ResidenceCountryPresenter.create(this)

    private val binding by viewBinding(FragmentResidenceCountryChangeBinding::bind)
    private var subtitle: String? = null

    /**
     * A result with no data becomes an empty Intent, so the extra filter below drops it instead of
     * the stream failing.
     */
    private object ExtractIntentFromEvent : (ActivityResultBundle) -> Intent {

        override fun invoke(it: ActivityResultBundle): Intent {
            return it.data ?: Intent()
        }
    }

    private object HasCountryExtra : (Intent) -> Boolean {

        override fun invoke(it: Intent): Boolean {
            return it.hasExtra("arg_country")
        }
    }

    private object ExtractCountryExtra : (Intent) -> Country? {

        override fun invoke(it: Intent): Country? {
            return it.getParcelableExtra("arg_country")
        }
    }

    private fun bindAll() {
        bindCountryResult()
        bindSuccessState()
        bindDocumentScanning()
    }

    private fun bindCountryResult() {
        // Only OK results for code 15215 that carry an arg_country extra reach the presenter; any
        // error in the chain goes to manageGenericError.
        onOkActivityResultForCode(15215)
            .map(ExtractIntentFromEvent)
            .filter(HasCountryExtra)
            .map(ExtractCountryExtra)
            .subscribe(::consumeCountry, ::manageGenericError)
            .addTo(disposables)
    }

    private fun consumeCountry(it: Country?) {
        // A null country from the extra is ignored.
        it?.let(presenter::onResidenceCountrySelected)
    }

    private fun bindDocumentScanning() {
        // Each result under code 441612 closes the screen; its contents are never read.
        observeActivityResultForCodes(441612)
            .subscribe(::consumeDocument, ::manageGenericError)
            .addTo(disposables)
    }

    private fun consumeDocument(it: ActivityResultBundle) {
        finishWithResult()
    }

    override fun showDocumentScanning(documentScanning: DocumentScanning) {
        logoutManager.openDocumentScanning(baseActivity, documentScanning)
    }

    private fun bindSuccessState() {
        observeActivityResultForCodes(1651)
            .subscribe(::consumeSuccess, ::manageGenericError)
            .addTo(disposables)
    }

    private fun consumeSuccess(it: ActivityResultBundle) {
        finishWithResult()
    }

    /**
     * RESULT_OK is set on the host activity before it finishes, so the caller gets an OK result.
     */
    private fun finishWithResult() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override val screenName: String?
        get() {
            return subtitle
        }

    private fun readFlowFromIntent() {
        val extras = baseActivity.intent.extras
        // With no extras, the presenter never receives a flow.
        extras ?: return
        val any = extras.getSerializable("arg.change_residence_flow")
        val flow = any as ResidenceCountryChangeFlow
        presenter.onResidenceFlowChanged(flow)
    }

    override fun showSuccessScreen(config: SuccessOperationConfig) {
        logoutManager.openSuccessOperation(baseActivity, config)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navbar = binding.navbar
        navbar.addLeftBackButton()

        bindConfirmButton()
        // The flow is read before the presenter init calls below, so those calls run with it
        // already set; bindAll also precedes them.
        readFlowFromIntent()
        bindBackNavigation()
        bindAll()
        presenter.initUserVerification()
        presenter.initMainDocument()
        presenter.initCountryOfResidence()
    }

    override fun showDocumentNames(documentTypes: List<String>) {
        binding.identityDocument.setOnClickListenerSafe {
            // The click listener is attached only once the presenter supplies names, so the row
            // does nothing before that.
            navigateToPicker(getString(R.string.transfer_limit_upgrade_document_type), pickerValues = documentTypes)
        }
    }

    override fun showMainDocumentName(document: String) {
        binding.identityDocument.text = document
    }

    /**
     * Confirm is enabled by showCountryChangeWarning and disabled here, so its state follows the
     * last of these calls.
     */
    override fun hideCountryChangeWarning() {
        binding.confirm.isEnabled = false
    }

    override fun showCountryChangeWarning() {
        binding.confirm.isEnabled = true
    }

    /**
     * The EU/EEA flow hides the document and info rows; showOtherResidenceFlow shows both again.
     */
    override fun showEuResidenceFlow() {
        binding.identityDocument.hide()
        binding.infoRow.hide()
    }

    override fun showOtherResidenceFlow() {
        binding.identityDocument.show()
        binding.infoRow.show()
    }

    override fun showCountryName(countryName: String) {
        binding.countryOfResidence.text = countryName
    }

    private fun bindConfirmButton() {
        binding.confirm.setOnClickListenerSafe(::onConfirmClicked)
    }

    private fun onConfirmClicked(view: View) {
        presenter.onCountryChangeConfirmed()
    }

    private fun bindBackNavigation() {
        binding.countryOfResidence.setOnClickListenerSafe {
            presenter.showCountries()
        }
    }

    override fun showCountryList(countries: List<Country>, selectedCountry: Country) {
        // The list is copied into an ArrayList and passed along with the current country.
        logoutManager.openCountrySelection(this, ArrayList(countries), selectedCountry)
    }

    override fun onPositionSelected(position: Int, requestId: Int) {
        // requestId is ignored, so every picker selection is treated as a main-document choice by
        // position.
        presenter.onMainDocumentSelected(position)
    }
}
