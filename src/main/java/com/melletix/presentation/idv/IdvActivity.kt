/*
 * Hosts the identity-verification screens, swapping fragments through a FragmentNavigator while
 * TierLimitsPresenter picks the next screen. onCreate builds a VerificationIdvBundle from the
 * createIntent extras or from saved state, then init asks the presenter, whose TierLimitsView
 * callbacks map onto the show* methods. Those callbacks and the back handling share the bundle,
 * currentScreen and flow, and only the bundle is saved. hideLoading, showFailure and onClose end
 * the activity with a VerificationResult code.
 */
package com.melletix.presentation.idv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BasePresenterActivity
import app.extensions.putParcelableExtra
import app.navigation.NavigationItem
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.FailReasons
import com.melletix.data.model.tier_limits.VerificationIdv
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import com.melletix.navigation.Direction
import com.melletix.presentation.generic.ProcessingEmotionalType
import com.melletix.presentation.settings.tierlimits.upgrade.DocumentScanningViewFlow
import com.melletix.presentation.settings.tierlimits.upgrade.VerificationResult
import com.melletix.presentation.settings.tierlimits.upgrade.compliance.ComplianceFragment
import com.melletix.presentation.settings.tierlimits.upgrade.documentscanning.DocumentScanningFragment
import com.melletix.presentation.settings.tierlimits.upgrade.documentscanningresult.DocumentScanningResultFragment
import java.io.Serializable
import upload.id.UploadIdFragment
import verification2.FragmentNavigator
import verification2.TierLimitsPresenter
import verification2.VerificationView

class IdvActivity : BasePresenterActivity<TierLimitsPresenter>(),
    TierLimitsPresenter.TierLimitsView, VerificationView {

    interface FlowData {
        data class FullIdvFlowData(val verificationIdv: VerificationIdv?) : FlowData
        data class SelectNationalityFlowData(
            val allowedDocuments: List<Country>,
            val frequentCountries: List<String>
        ) : FlowData, Serializable
    }

    companion object {

        /**
         * Each payload also fixes the scanning flow, either FULL_IDV or UPDATE_NATIONALITY. A null
         * verificationIdv is left out, so readArguments falls back to VerificationIdv(). Any other
         * FlowData implementation adds no extras.
         */
        fun createIntent(context: Context, data: FlowData): Intent {
            return Intent(context, IdvActivity::class.java).apply {
                when (data) {
                    is FlowData.FullIdvFlowData -> {
                        if (data.verificationIdv != null) {
                            putParcelableExtra(ARG_VERIFICATION_IDV, data.verificationIdv)
                        }
                        putExtra(ARG_DOCUMENT_SCANNING_FLOW, DocumentScanningViewFlow.FULL_IDV)
                    }
                    is FlowData.SelectNationalityFlowData -> {
                        putExtra(ARG_SELECT_NATIONALITY_FLOW_DATA, data)
                        putExtra(ARG_DOCUMENT_SCANNING_FLOW, DocumentScanningViewFlow.UPDATE_NATIONALITY)
                    }

                }
            }
        }

        private const val ARG_VERIFICATION_BUNDLE = "arg.verification_bundle"
        private const val ARG_VERIFICATION_IDV = "arg.verification_info"

        private const val ARG_SELECT_NATIONALITY_FLOW_DATA = "arg.country_selection_info"
        private const val ARG_DOCUMENT_SCANNING_FLOW = "arg.document_scanning_flow"

    }

    /**
     * Set in init, which must run before any show* call, or navigate throws on the uninitialised
     * lateinit property.
     */
    private lateinit var idvRouter: FragmentNavigator
    /**
     * showScaPending reads its fragment type to route back presses. It is not saved, so after
     * recreation the presenter picks the screen again.
     */
    private var currentScreen: NavigationItem? = null

    /**
     * Passed to every screen; a non-null value routes back presses through showScaPending.
     */
    private var bundle: VerificationIdvBundle? = null

    override val presenter: TierLimitsPresenter = TierLimitsPresenter.create(this)

    /**
     * Given to DocumentScanningFragment; it stays FULL_IDV unless the intent or the presenter
     * supplies another value.
     */
    private var flow: DocumentScanningViewFlow = DocumentScanningViewFlow.FULL_IDV

    private fun finishWithResult(result: Int) {
        setResult(result)
        finish()
    }

    /**
     * Missing extras get defaults: VerificationIdv() and two empty country lists, and a flow extra
     * of any other type keeps FULL_IDV. For example, a FullIdvFlowData launch with a null record
     * yields an empty record, empty lists and FULL_IDV.
     */
    private fun readArguments(bundle: Bundle) {
        val verificationIdv = bundle[ARG_VERIFICATION_IDV] as VerificationIdv?
        val selectNationalityFlowData = bundle[ARG_SELECT_NATIONALITY_FLOW_DATA] as? FlowData.SelectNationalityFlowData
        val documentScanningFlow = bundle[ARG_DOCUMENT_SCANNING_FLOW]
        if (documentScanningFlow is DocumentScanningViewFlow) {
            flow = documentScanningFlow
        }
        this.bundle = VerificationIdvBundle(
            verificationInfo = verificationIdv ?: VerificationIdv(),
            documentCountries = ArrayList(selectNationalityFlowData?.allowedDocuments ?: emptyList()),
            frequentCountries = ArrayList(selectNationalityFlowData?.frequentCountries ?: emptyList())
        )

        init()
    }

    private fun showCurrent() {
        navigate(currentScreen)
    }

    private fun showDocumentScanning(
        bundle: VerificationIdvBundle,
        direction: Direction = Direction.FORWARD
    ) {
        // Screen ids are 1 for UploadIdFragment, 2 for scanning, 3 for the scanning result and 4
        // for compliance.
        currentScreen = NavigationItem(
            id = 2,
            fragment = DocumentScanningFragment.newInstance(bundle, flow),
            direction = direction
        )
        showCurrent()
    }

    private fun showScanningResult(
        bundle: VerificationIdvBundle,
        direction: Direction = Direction.FORWARD
    ) {
        currentScreen = NavigationItem(
            id = 3,
            fragment = DocumentScanningResultFragment.newInstance(bundle),
            direction = direction
        )
        showCurrent()
    }

    private fun showCompliance(
        bundle: VerificationIdvBundle,
        direction: Direction = Direction.FORWARD
    ) {
        currentScreen = NavigationItem(
            id = 4,
            fragment = ComplianceFragment.newInstance(bundle),
            direction = direction
        )
        showCurrent()
    }

    private fun showVerificationHome(
        bundle: VerificationIdvBundle,
        direction: Direction = Direction.NONE
    ) {
        currentScreen = NavigationItem(
            id = 1,
            fragment = UploadIdFragment.newInstance(bundle),
            direction = direction
        )
        showCurrent()
    }

    /**
     * Unlike showVerificationHome, the fragment here gets no bundle.
     */
    private fun showInitialPage(direction: Direction = Direction.NONE) {
        currentScreen = NavigationItem(
            id = 1,
            fragment = UploadIdFragment(),
            direction = direction
        )
        showCurrent()
    }

    /**
     * The saved bundle, possibly null, replaces the current one; init then re-runs so the
     * presenter chooses the screen again.
     */
    private fun restoreState(bundle: Bundle?) {
        bundle?.let {
            this.bundle = it.getParcelable(ARG_VERIFICATION_BUNDLE)
        }

        init()
    }

    private fun navigate(item: NavigationItem?) {
        idvRouter.navigate(item)
    }

    /**
     * Builds a new navigator on each call, then fetches the SCA flag and requests the next screen
     * for the current, possibly null, bundle.
     */
    private fun init() {
        idvRouter = FragmentNavigator(this)
        presenter.fetchScaFlag()
        presenter.showNextScreen(bundle)
    }

    override fun showFrequentCountries(bundle: VerificationIdvBundle) {
        showVerificationHome(bundle)
    }

    override fun showDocumentScanningPrompt(bundle: VerificationIdvBundle) {
        showDocumentScanning(bundle)
    }

    override fun hideLoading() {
        // presenter.scaEnabled picks the SCA or the plain success model, which is handed to
        // appManager before closing with VERIFICATION_SUCCESS.
        val model = if (presenter.scaEnabled) presenter.buildScaSuccessState() else presenter.buildRocketSuccessState()
        appManager.finishAliceVerification(this, model)
        finishWithResult(VerificationResult.VERIFICATION_SUCCESS.code)
    }

    override fun shouldRecreateOnResult(): Boolean = false

    override fun showVerified(bundle: VerificationIdvBundle) {
        showCompliance(bundle)
    }

    override fun showScaComplete(bundle: VerificationIdvBundle) {
        showScanningResult(bundle)
    }

    override fun showVerificationNeeded() {
        showInitialPage()
    }

    override fun showAliceSuccess(bundle: VerificationIdvBundle?) {
        // Keeps the presenter's bundle for later back presses and for saved state, then asks for
        // the following screen.
        this.bundle = bundle
        presenter.showNextScreen(bundle)
    }

    override fun showFailure(
        reasons: FailReasons?,
        failReasonDescription: String,
        failReasonInstructions: String
    ) {
        appManager.openAliceVerificationFailed(this, reasons, failReasonDescription, failReasonInstructions)
        finishWithResult(VerificationResult.VERIFICATION_FAILURE.code)
    }

    override fun showDocumentScanning(updatedFlow: DocumentScanningViewFlow?) {
        // Only affects the next DocumentScanningFragment created; no navigation happens, and null
        // keeps the current flow.
        updatedFlow?.let { this.flow = it }
    }

    override fun onClose() {
        val type = if (presenter.scaEnabled) ProcessingEmotionalType.ALICE_PENDING_BEFORE_SCA
        else ProcessingEmotionalType.ALICE_PENDING
        // A processing screen typed by the SCA flag opens before the result is reported as
        // VERIFICATION_MANUAL_REVIEW.
        appManager.openAliceVerificationProcessing(this, type)
        finishWithResult(VerificationResult.VERIFICATION_MANUAL_REVIEW.code)
    }

    override fun onBackPressed() {
        bundle?.let {
            showScaPending(it)
        } ?: super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idv)

        // Saved state takes precedence over the intent extras. The flow is still taken from the
        // intent, since it is not part of the saved state.
        if (savedInstanceState != null) {
            (intent.extras?.get(ARG_DOCUMENT_SCANNING_FLOW) as? DocumentScanningViewFlow)?.let { flow = it }
            restoreState(savedInstanceState)
        } else {
            // If the intent has no extras either, restoreState(null) leaves the bundle null and
            // just runs init.
            intent.extras?.let {
                readArguments(it)
            } ?: restoreState(savedInstanceState)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // The flow is reread from the intent and the screen is chosen again, so only the bundle is
        // stored.
        outState.putParcelable(ARG_VERIFICATION_BUNDLE, bundle)
        super.onSaveInstanceState(outState)
    }


    override fun showScaPending(bundle: VerificationIdvBundle?) {
        // Back routing: scanning and scanning result return to the initial page; compliance goes
        // to the scanning result when verificationInfo.isValid() holds, else to scanning; anything
        // else, including compliance with a null bundle, takes the default back action, which may
        // close the activity.
        val fragment = currentScreen?.fragment
        if(fragment is DocumentScanningFragment || fragment is DocumentScanningResultFragment){
            showVerificationNeeded()
        }else if(fragment is ComplianceFragment && bundle != null){
            if(bundle.verificationInfo.isValid()){
                showScanningResult(bundle)
            }else{
                showDocumentScanning(bundle)
            }
        } else {
            super.onBackPressed()
        }

    }
}
