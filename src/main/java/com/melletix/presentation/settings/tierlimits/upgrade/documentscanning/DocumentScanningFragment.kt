/*
 * Runs the document-scanning step of verification. The fragment loads the flow, DocumentScanning
 * and VerificationIdvBundle into the presenter, first from arguments or host extras and then from
 * saved state, and starts the presenter only on first creation. The presenter drives the view
 * through callbacks: loading state, a scanning screen for one document type through the navigator,
 * or results handed to the host's VerificationView. Activity results for the two request codes
 * either continue the presenter or finish the host with RESULT_OK.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.documentscanning

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import com.melletix.databinding.FragmentDocumentScanningBinding
import com.melletix.presentation.settings.tierlimits.upgrade.DocumentScanningViewFlow
import app.api.result.DocumentType
import app.documentscanning.DocumentScanningPresenter
import app.documentscanning.ScanningNavigatorFactory
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.rx.addTo
import verification2.VerificationView

class DocumentScanningFragment : CachedViewFragment<DocumentScanningPresenter>(R.layout.fragment_document_scanning),
    DocumentScanningPresenter.DocumentScanningView {

    /**
     * Assigned only if the attaching context implements VerificationView; otherwise the callbacks
     * that use it throw on access.
     */
    private lateinit var containerCommunicator: VerificationView

    private val binding by viewBinding(FragmentDocumentScanningBinding::bind)

    /**
     * Called after the launch values are applied, so saved values replace them.
     */
    private fun restoreFromBundle(savedInstanceState: Bundle?) {
        applyBundleState(savedInstanceState)
    }

    override val screenName: String = "kyc_alice"

    override val presenter: DocumentScanningPresenter = DocumentScanningPresenter.create(this)

    /**
     * Lazy, so baseActivity and logoutManager are first read at the first navigation, after
     * attach.
     */
    private val viewModel by lazy { ScanningNavigatorFactory.create(baseActivity, logoutManager) }

    /**
     * Runs on every onViewCreated; its subscriptions are kept in disposables.
     */
    private fun bindEvents() {
        bindAliceResults()
        bindDocumentResults()
    }

    private fun bindAliceResults() {
        // The block passed here calls continueWithBundle, and each emitted value calls proceed.
        onActivityCancelResult(REQUEST_ALICE) {
            presenter.continueWithBundle()
        }
            .subscribe(
                { presenter.proceed() },
                { manageGenericError(it) }
            )
            .addTo(disposables)
    }

    private fun bindDocumentResults() {
        // Any emission for REQUEST_FLOW ends the whole activity successfully.
        observeActivityResultForCodes(REQUEST_FLOW)
            .subscribe(
                { finishWithSuccess() },
                ::manageGenericError
            )
            .addTo(disposables)
    }

    private fun finishWithSuccess() {
        // The result is set before finish so that the caller receives RESULT_OK.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * Does nothing for a null bundle. A missing flow key yields null through the nullable cast.
     * For example, newInstance arguments have no ARG_DOCUMENT_SCANNING, so the DocumentScanning
     * comes from the verification bundle instead.
     */
    private fun applyBundleState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val bundle = savedInstanceState.getParcelable<VerificationIdvBundle>(ARG_VERIFICATION_BUNDLE)
            presenter.setVerificationBundle(bundle)
            presenter.setFlow(savedInstanceState.getSerializable(ARG_DOCUMENT_SCANNING_FLOW) as DocumentScanningViewFlow?)
            presenter.setDocumentScanning(
                savedInstanceState.getParcelable<DocumentScanning>(ARG_DOCUMENT_SCANNING) ?: bundle?.documentScanning)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        with(outState) {
            // Always written, even when null; the other two keys are written only when the
            // presenter holds them.
            putParcelable(ARG_VERIFICATION_BUNDLE, presenter.getVerificationBundle())
            if (presenter.hasDocumentScanning()) {
                putParcelable(ARG_DOCUMENT_SCANNING, presenter.getDocumentScanning())
            }
            if (presenter.hasFlow()) {
                putSerializable(ARG_DOCUMENT_SCANNING_FLOW, presenter.getFlow())
            }
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: launch values first, then saved state. Initialization is skipped on
        // recreation so the presenter is not restarted.
        applyBundleState(argumentsOrIntentExtras)
        restoreFromBundle(savedInstanceState)
        if (savedInstanceState == null) {
            presenter.initialize()
        }
        bindEvents()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VerificationView) {
            containerCommunicator = context
        }
    }

    private val argumentsOrIntentExtras: Bundle?
        get() = arguments ?: baseActivity.intent.extras

    override fun openVerification(bundle: VerificationIdvBundle) {
        containerCommunicator.showScaPending(bundle)
    }

    override fun openResidenceCountry() {
        logoutManager.openResidenceCountry(baseActivity, presenter.getDocumentScanning())
    }

    override fun showError() {
        // An error only hides the progress bar.
        binding.loading.progressBar.hide()
    }

    override fun showLoading() {
        binding.loading.progressBar.show()
    }

    override fun submitVerificationBundle(bundle: VerificationIdvBundle) {
        containerCommunicator.showAliceSuccess(bundle)
    }

    override fun showPassportFlow(userToken: String, country: String, birthCountryId: String?, showSelfie: Boolean) {
        // Passport is the only flow that passes showSelfie. The other flows keep the default of
        // true.
        viewModel.navigateToScanning(
            AliceBundle(userToken, DocumentType.PASSPORT, country, birthCountryId, showSelfie)
        )
    }

    override fun showNationalIdFlow(userToken: String, country: String, birthCountryId: String?) {
        viewModel.navigateToScanning(
            AliceBundle(userToken, DocumentType.IDCARD, country, birthCountryId)
        )
    }

    override fun showDriversLicenseFlow(userToken: String, country: String, birthCountryId: String?) {
        viewModel.navigateToScanning(
            AliceBundle(userToken, DocumentType.DRIVERLICENSE, country, birthCountryId)
        )
    }

    override fun showResidencePermitFlow(userToken: String, country: String, birthCountryId: String?) {
        viewModel.navigateToScanning(
            AliceBundle(userToken, DocumentType.RESIDENCEPERMIT, country, birthCountryId)
        )
    }

    // Selfie capture is enabled unless the caller says otherwise
    data class AliceBundle(
        val userToken: String,
        val type: DocumentType,
        val country: String,
        val residencePermit: String?,
        val showSelfie: Boolean = true
    )

    companion object {

        /**
         * Each request code selects which activity results one binding observes.
         */
        private const val REQUEST_ALICE = 32153
        private const val REQUEST_FLOW = 261412

        private const val ARG_VERIFICATION_BUNDLE = "arg.verification_bundle"
        /**
         * Public so the activity's createIntent writes the same keys that applyBundleState reads.
         */
        const val ARG_DOCUMENT_SCANNING_FLOW = "arg.document_scanning_flow"
        const val ARG_DOCUMENT_SCANNING = "arg_scanning_documents"

        /**
         * Puts only the verification bundle and flow into the arguments.
         */
        fun newInstance(bundle: VerificationIdvBundle, flow: DocumentScanningViewFlow): DocumentScanningFragment =
            DocumentScanningFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_VERIFICATION_BUNDLE, bundle)
                    putSerializable(ARG_DOCUMENT_SCANNING_FLOW, flow)
                }
            }
    }
}
