/*
 * Drives a document-scanning screen. It fetches an OCR token and opens the scanning flow that
 * matches the stored document type. On proceed it either builds a verification bundle or sends the
 * user to residence-country selection. The scanning data, flow and bundle are mutable state that
 * callers fill through the setters. getFlow and getDocumentScanning throw while their value is
 * unset, so setFlow and setDocumentScanning must run before the token arrives or proceed is
 * called.
 */
package app.documentscanning

import app.base.GenericErrorListener
import app.base.Presenter
import app.bootstrap.NullChecks
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo
import app.rx.subscribeQuietlyFlow
import com.melletix.data.model.tier_limits.AliceDocumentType
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.data.model.tier_limits.VerificationDocument
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import com.melletix.presentation.settings.tierlimits.upgrade.DocumentScanningViewFlow

class DocumentScanningPresenter(
    ui: DocumentScanningView,
    private val profileDataStore: ProfileRepository
) : Presenter<DocumentScanningPresenter.DocumentScanningView>(ui) {

    private val view = ui

    //
    // State
    //

    private var documentScanning: DocumentScanning? = null
    private var flow: DocumentScanningViewFlow? = null
    private var verificationBundle: VerificationIdvBundle? = null

    //
    // Initialization lifecycle
    //

    fun initialize() {
        // Loading is shown on subscribe, the token goes to openDocumentForm, token errors go to
        // manageGenericError, and the subscription joins the presenter's disposables.
        profileDataStore.fetchOcrToken()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { view.showLoading() }
            .doOnErrorOrSuccessAction { view.showError() }
            .subscribe(
                { openDocumentForm(it.token) }, view::manageGenericError
            )
            .addTo(disposables)
    }

    private fun openDocumentForm(token: String) {
        // Without scanning data the fetched token is dropped and no flow opens.
        if (!hasDocumentScanning()) {
            return
        }

        val residencePermitCountry = getDocumentScanning().residencePermitCountry

        NullChecks.withNonNull(
            getDocumentScanning().documentType,
            getDocumentScanning().documentCountry
        ) { type, country ->
            val documentType = AliceDocumentType.getFromName(type.id)
            when (documentType) {
                // The last argument, nfcEnabled, is false only in the UPDATE_NATIONALITY flow.
                AliceDocumentType.PASSPORT ->
                    view.showPassportFlow(token, country.countryIsoAlpha3,
                        residencePermitCountry?.countryIsoAlpha3, getFlow() != DocumentScanningViewFlow.UPDATE_NATIONALITY)
                AliceDocumentType.NATIONAL_ID ->
                    view.showNationalIdFlow(token, country.countryIsoAlpha3,
                        residencePermitCountry?.countryIsoAlpha3)
                AliceDocumentType.RESIDENCE_PERMIT ->
                    view.showResidencePermitFlow(token, country.countryIsoAlpha3,
                        residencePermitCountry?.countryIsoAlpha3)
                AliceDocumentType.DRIVERS_LICENSE ->
                    view.showDriversLicenseFlow(token, country.countryIsoAlpha3,
                        residencePermitCountry?.countryIsoAlpha3)
                else -> {
                }
            }
        }
    }

    //
    // Interactions
    //

    fun proceed() {
        when (getFlow()) {
            // Nationality update and full IDV build the same verification bundle, and any other
            // flow does nothing.
            DocumentScanningViewFlow.UPDATE_NATIONALITY, DocumentScanningViewFlow.FULL_IDV -> buildVerification()
            DocumentScanningViewFlow.UPDATE_RESIDENCE_COUNTRY -> view.openResidenceCountry()
            else -> {}
        }
    }

    private fun buildVerification() {
        val verificationBundle = verificationBundle

        // With no bundle set, nothing happens here, not even the pending status check.
        if (verificationBundle != null) {
            // The status check's result is not used here, and the nullable disposable it returns
            // is only kept when present.
            profileDataStore.checkVerificationStatus("PENDING")
                .subscribeQuietlyFlow()?.addTo(disposables)

            // The stored bundle is changed in place, so its country and completion flag stay
            // overwritten for continueWithBundle and getVerificationBundle.
            verificationBundle.verificationInfo.documentCountry = getDocumentScanning().documentCountry.countryIsoAlpha3
            verificationBundle.verificationInfo.isAliceScanningComplete = true

            // Order is the scanned document, then a RESIDENCE_PERMIT entry if a residence country
            // exists, then the bundle's existing documents. For example, a passport with a
            // residence country and one existing document gives three entries. Each call adds the
            // new entries again, ahead of those already stored.
            val documents: MutableList<VerificationDocument> = mutableListOf(
                VerificationDocument(getDocumentScanning().documentCountry.countryIsoAlpha3, getDocumentScanning().documentType.id))
            val residencePermitCountry = getDocumentScanning().residencePermitCountry
            if (residencePermitCountry != null) {
                documents.add(
                    VerificationDocument(residencePermitCountry.countryIsoAlpha3,
                        "RESIDENCE_PERMIT"))
            }
            val existingDocuments = verificationBundle.verificationInfo.documents
            if (existingDocuments != null) {
                documents.addAll(existingDocuments)
            }

            verificationBundle.verificationInfo.documents = documents
            view.submitVerificationBundle(verificationBundle)
        }
    }

    fun continueWithBundle() {
        // Does nothing while no bundle has been set.
        verificationBundle?.let { view.openVerification(it) }
    }

    //
    // States
    //

    fun getFlow(): DocumentScanningViewFlow {
        // Reading the field into a local lets the null check smart-cast; an unset flow throws
        // UninitializedPropertyAccessException, as a lateinit property would.
        val flow = flow
        if (flow != null) {
            return flow
        }
        throw UninitializedPropertyAccessException("lateinit property flow has not been initialized")
    }

    fun hasDocumentScanning(): Boolean {
        return documentScanning != null
    }

    fun getVerificationBundle(): VerificationIdvBundle? {
        return verificationBundle
    }

    fun getDocumentScanning(): DocumentScanning {
        val documentScanning = documentScanning
        if (documentScanning != null) {
            return documentScanning
        }
        throw UninitializedPropertyAccessException("lateinit property documentScanning has not been initialized")
    }

    fun setFlow(flow: DocumentScanningViewFlow?) {
        // Null is rejected with IllegalStateException, so a set flow can only be replaced, never
        // cleared; setDocumentScanning follows the same rule.
        if (flow == null) {
            throw IllegalStateException(
                "Missing flow value in DocumentScanningPresenter")
        }

        this.flow = flow
    }

    fun hasFlow(): Boolean {
        return flow != null
    }

    /**
     * Unlike the other setters this accepts null, which makes buildVerification and
     * continueWithBundle do nothing.
     */
    fun setVerificationBundle(bundle: VerificationIdvBundle?) {
        verificationBundle = bundle
    }

    fun setDocumentScanning(documentScanning: DocumentScanning?) {
        if (documentScanning == null) {
            throw IllegalStateException("Missing documentScanning value in DocumentScanningPresenter")
        }

        this.documentScanning = documentScanning
    }

    interface DocumentScanningView : GenericErrorListener {
        fun showLoading()
        fun showPassportFlow(token: String, countryIsoAlpha3: String, residenceIsoAlpha3: String?, nfcEnabled: Boolean)
        fun showNationalIdFlow(token: String, countryIsoAlpha3: String, residenceIsoAlpha3: String?)
        fun showResidencePermitFlow(token: String, countryIsoAlpha3: String, residenceIsoAlpha3: String?)
        fun showDriversLicenseFlow(token: String, countryIsoAlpha3: String, residenceIsoAlpha3: String?)
        fun showError()

        fun submitVerificationBundle(bundle: VerificationIdvBundle)
        fun openResidenceCountry()
        fun openVerification(bundle: VerificationIdvBundle)
    }

    companion object {
        //
        // Factory
        //

        fun create(ui: DocumentScanningView) =
            DocumentScanningPresenter(ui, ProfileRepository.create())
    }
}
