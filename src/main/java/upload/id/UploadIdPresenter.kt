/*
 * Drives an identity-document selection screen with two modes, UPLOAD_ID and SELECT_ID, each
 * holding its own DocumentIdState of country, document type position and residence permit country.
 * Every change goes through applyUploadState or applyIdState. These compare the new state with the
 * stored one, push only the changed parts to the view, then store it and re-check the continue
 * button for whichever mode is current. fetchVerificationInfo loads the base VerificationIdvBundle
 * and, when no countries are known yet, the document countries, from which a default upload
 * country is picked. onConfirmClick merges the current mode's selection into a copy of that
 * bundle, logs an analytics event and hands the bundle to the view.
 */
package upload.id

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.repository.DocumentTypeHelper
import app.rx.addTo
import app.typed.Typed
import app.user.AuthManager
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.data.model.tier_limits.DocumentType
import com.melletix.data.model.tier_limits.VerificationIdv
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import com.melletix.presentation.settings.tierlimits.upgrade.uploadid.UploadIdViewState
import galdetro.VerificationIdvBundleProvider
import app.verification4.TierLimitsDataStore
import text.ResourceText

/**
 * Every fetch adds its subscription to the inherited disposables; the companion's create supplies
 * default instances of each dependency.
 */
class UploadIdPresenter(
    override val ui: UploadIdView,
    private val personalInformationFormProvider: VerificationIdvBundleProvider,
    private val tierLimitsDataStore: TierLimitsDataStore,
    private val userDataStore: AuthManager,
    private val tracker: AnalyticsTracker
) : BasePresenter<UploadIdPresenter.UploadIdView>(ui) {

    /**
     * Set only in fetchVerificationInfo's success callback and read by buildVerificationBundle, so
     * confirming before that load succeeds throws UninitializedPropertyAccessException.
     */
    lateinit var verificationIdvBundle: VerificationIdvBundle

    /**
     * The initializer writes the backing field directly, so the setter's button refresh and show
     * call run only on later assignments, such as the one in initCountries.
     */
    var viewState = UploadIdViewState.UPLOAD_ID
        set(value) {
            // Stored first so that updateContinueButton, through currentIdState(), already
            // evaluates the new mode's state.
            field = value
            updateContinueButton()
            when (field) {
                UploadIdViewState.UPLOAD_ID -> ui.showUploadId()
                UploadIdViewState.SELECT_ID -> ui.showSelectId()
            }
        }

    /**
     * Every findDocumentType and document-type-name lookup searches this list; it is replaced by
     * initCountries or by the fetched OCR document countries.
     */
    var countries: List<Country> = emptyList()
    /**
     * When non-empty, canProceed passes without the auxiliary-document check and
     * selectDocumentType skips the auxiliary-document section.
     */
    var frequentCountries: List<String> = emptyList()
        private set

    /**
     * Each mode keeps separate choices, so switching viewState never loses the other mode's
     * selection.
     */
    private var uploadIdState = DocumentIdState()
    private var selectIdState = DocumentIdState()

    private fun currentIdState(): DocumentIdState = when (viewState) {
        UploadIdViewState.UPLOAD_ID -> uploadIdState
        UploadIdViewState.SELECT_ID -> selectIdState
    }

    /**
     * Always reads the select-mode state, whatever viewState is.
     */
    val selectedCountry: Country?
        get() = selectIdState.selectedCountry

    /**
     * Only the position changes, so applyUploadState sees the same country and does not rebuild
     * the nationality list.
     */
    fun selectUploadDocumentType(position: Int) {
        applyUploadState(uploadIdState.copy(selectedDocumentTypePosition = position))
    }

    /**
     * Only logs the event and shows the given list; no state changes until selectIdCountry is
     * called.
     */
    fun onAdditionalResidencePermitClick(countries: ArrayList<Country>) {
        tracker.trackEventAttributes("idv_additional_residence_permit_click")
        ui.showResidencePermitCountries(countries)
    }

    /**
     * applyIdState then shows this country's name and may enable continue when the chosen type has
     * auxiliary documents.
     */
    fun selectIdCountry(country: Country) {
        applyIdState(selectIdState.copy(selectedResidencePermitCountry = country))
    }

    /**
     * Returns without tracking or navigating when no bundle can be built, for example with no
     * document type chosen.
     */
    fun onConfirmClick() {
        val bundle = buildVerificationBundle(currentIdState()) ?: return
        trackConfirmClick(bundle)
        ui.navigateToConfirm(bundle)
    }

    /**
     * For example, a one-element frequentCountries list switches to SELECT_ID; an empty list
     * switches to UPLOAD_ID. Both run the setter's UI updates.
     */
    fun initCountries(countriesDocuments: List<Country>, frequentCountries: List<String>) {
        this.countries = countriesDocuments
        this.frequentCountries = frequentCountries
        viewState = if (frequentCountries.isEmpty()) UploadIdViewState.UPLOAD_ID else UploadIdViewState.SELECT_ID
    }

    /**
     * The permit country is cleared because it belonged to the previous type. The auxiliary list
     * is fetched on every call, even when the position is unchanged.
     */
    fun selectIdDocumentType(position: Int) {
        applyIdState(
            selectIdState.copy(
                selectedDocumentTypePosition = position,
                selectedResidencePermitCountry = null
            )
        )
        fetchAuxiliaryCountries()
    }

    /**
     * With the type position cleared, applyIdState calls showNoDocumentType, and the continue
     * button is disabled because no position is set.
     */
    fun resetSelectIdCountry(country: Country) {
        applyIdState(
            selectIdState.copy(
                selectedCountry = country,
                selectedDocumentTypePosition = null,
                selectedResidencePermitCountry = null
            )
        )
    }

    fun fetchVerificationInfo() {
        personalInformationFormProvider.observeVerificationBundle()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ form ->
                verificationIdvBundle = form
                // Skips the network fetch when initCountries has already supplied countries.
                if (countries.isEmpty()) fetchDocumentCountries()
            }, { error -> ui.manageGenericError(error) })
            .addTo(disposables)
    }

    private fun fetchDocumentCountries() {
        tierLimitsDataStore.ocrDocumentTypes()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ ctry ->
                countries = ctry
                // Assigned before selecting a default, because applyUploadState's nationality list
                // reads countries.
                selectDefaultCountry(ctry)
            }, { error -> ui.manageGenericError(error) })
            .addTo(disposables)
    }

    /**
     * The result goes straight to the view as an ArrayList and is not stored in presenter state.
     */
    private fun fetchAuxiliaryCountries() {
        tierLimitsDataStore.auxiliaryDocuments()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(
                { ui.showIdCountries(ArrayList(it)) },
                { ui.manageGenericError(it) }
            )
            .addTo(disposables)
    }

    // ----------------------------
    // State transitions
    // ----------------------------

    private fun applyUploadState(new: DocumentIdState) {
        // Compared before the assignment below; a null new country never triggers a refresh.
        val oldCountry = uploadIdState.selectedCountry
        val newCountry = new.selectedCountry

        if (newCountry != null && oldCountry != newCountry) {
            showNationalityOptions(newCountry)
        }

        uploadIdState = new
        updateContinueButton()
    }

    /**
     * The old state is still in selectIdState here. Each block below compares one field and reacts
     * only to its own change, and the assignment comes last.
     */
    private fun applyIdState(new: DocumentIdState) {
        val oldCountry = selectIdState.selectedCountry
        val newCountry = new.selectedCountry

        newCountry?.let {
            if (oldCountry != newCountry) showCountryDetails(it)
        }

        val oldDocType = selectIdState.selectedDocumentTypePosition
        val newDocType = new.selectedDocumentTypePosition

        if (newCountry != null && newDocType != null && oldDocType != newDocType) {
            selectDocumentType(newCountry.code, newDocType)
        }

        // Runs on every call while no type is set, not only when the type is cleared.
        if (newDocType == null) {
            ui.showNoDocumentType()
        }

        val oldAdditList = selectIdState.selectedResidencePermitCountry
        val newAdditionalList = new.selectedResidencePermitCountry

        // The else branch covers both an unchanged and a null permit country.
        if (newAdditionalList != null && oldAdditList != newAdditionalList) {
            notifyNationalitySelected(newAdditionalList)
        } else {
            ui.clearCountryError()
        }

        // Must come before updateContinueButton, since hasSelectedDocumentDetails reads
        // selectIdState.
        selectIdState = new
        updateContinueButton()
    }

    // ----------------------------
    // Helpers
    // ----------------------------

    private fun updateContinueButton() {
        // Example: frequentCountries empty, country set, position 1 whose type lists auxiliary
        // documents, no permit country; canProceed is false, so continue is disabled until a
        // permit country is chosen.
        val state = currentIdState()
        val country = state.selectedCountry
        val docPos = state.selectedDocumentTypePosition

        val canProceed = canProceed(country, docPos)
        if (country != null && docPos != null && canProceed) {
            ui.enableContinue()
        } else {
            ui.disableContinue()
        }
    }

    /**
     * Non-empty frequentCountries alone is enough; otherwise requiresAuxiliaryDocument decides.
     */
    private fun canProceed(selectedCountry: Country?, selectedDocumentPosition: Int?): Boolean {
        return frequentCountries.isNotEmpty() || requiresAuxiliaryDocument(selectedCountry, selectedDocumentPosition)
    }

    private fun selectDefaultCountry(countries: List<Country>) {
        // Matches country codes against the value of getCachedAuthToken(); when nothing matches,
        // no country is preselected and the state stays unchanged.
        val code = userDataStore.getCachedAuthToken()
        countries.firstOrNull { it.code == code }?.let { country ->
            applyUploadState(uploadIdState.copy(selectedCountry = country))
        }
    }

    // A document type with auxiliary documents is only complete once a residence permit country is chosen.
    private fun requiresAuxiliaryDocument(
        selectedCountry: Country?,
        selectedDocumentPosition: Int?
    ): Boolean {
        // Returns true for missing input or an unknown type; updateContinueButton still disables
        // continue when country or position is null.
        if (selectedCountry == null || selectedDocumentPosition == null) return true
        val type = findDocumentType(selectedCountry.code, selectedDocumentPosition) ?: return true
        // True when the type needs no auxiliary document or a permit country is already chosen. It
        // reads selectIdState even in UPLOAD_ID mode.
        return !hasAuxiliaryDocuments(type) || hasSelectedDocumentDetails()
    }

    private fun hasSelectedDocumentDetails(): Boolean = selectIdState.selectedResidencePermitCountry != null

    /**
     * Nothing is shown when the position does not resolve to a type.
     */
    private fun selectDocumentType(countryCode: String, position: Int) {
        val type = findDocumentType(countryCode, position)
        if (type != null) {
            ui.showDocumentTypeName(type.name)
            if (frequentCountries.isEmpty()) {
                showDocumentSelection(type)
            }
        }
    }

    /**
     * The list is one header with the country name, followed by one item per document type name of
     * that country.
     */
    private fun showNationalityOptions(country: Country) {
        val nationalities = DocumentTypeHelper.getDocumentTypeNames(country.code, countries)
        val list = mutableListOf<Typed>()

        list.add(
            DocumentHeaderListItemType(
                ResourceText(
                    R.string.upload_id_nationality,
                    country.name
                )
            )
        )
        nationalities.forEach { list.add(DocumentListItemType(it)) }

        this.ui.showNationalityList(list)
    }

    /**
     * Resets the auxiliary-document section as well, because a new country has no type chosen yet.
     */
    private fun showCountryDetails(country: Country) {
        ui.showCountryName(country.name)
        val nationalities = DocumentTypeHelper.getDocumentTypeNames(country.code, countries)
        ui.showFrequentCountries(nationalities)
        ui.showNoAuxiliaryDocuments()
    }

    /**
     * The residence permit event is logged each time the section is shown.
     */
    private fun showDocumentSelection(type: DocumentType) {
        if (hasAuxiliaryDocuments(type)) {
            ui.showAuxiliaryDocuments()
            tracker.trackEventAttributes("idv_residence_permit_display")
        } else {
            ui.showNoAuxiliaryDocuments()
        }
    }

    private fun hasAuxiliaryDocuments(selectedDocumentType: DocumentType): Boolean {
        return selectedDocumentType.auxiliaryDocuments.isNotEmpty()
    }

    private fun notifyNationalitySelected(country: Country) {
        ui.showNationality(country.name)
    }

    /**
     * The code match ignores case; returns null for an unknown code or a position outside the
     * document type list.
     */
    private fun findDocumentType(countryCode: String, selectedDocumentTypePosition: Int): DocumentType? {
        return countries.firstOrNull { it.code.equals(countryCode, ignoreCase = true) }
            ?.documentTypes
            ?.getOrNull(selectedDocumentTypePosition)
    }

    /**
     * Null country or type id values are sent as empty strings.
     */
    private fun trackConfirmClick(bundle: VerificationIdvBundle) {
        tracker.trackEventAttributes(
            "confirm_legal_details_click",
            mapOf(
                "country" to (bundle.verificationInfo.documentCountry ?: ""),
                "doc_type" to (bundle.verificationInfo.documentTypeId ?: "")
            )
        )
    }

    private fun buildVerificationBundle(
        documentIdState: DocumentIdState,
    ): VerificationIdvBundle? {
        val documentTypePosition = documentIdState.selectedDocumentTypePosition
        val selectedCountry = documentIdState.selectedCountry
        val selectedResidentPermitCountry = documentIdState.selectedResidencePermitCountry

        return if (documentTypePosition != null && selectedCountry != null) {
            findDocumentType(selectedCountry.code, documentTypePosition)
                ?.let { documentType ->
                    val documentTypeId = selectedCountry.documentTypes[documentTypePosition].id
                    val documentScanning = DocumentScanning(
                        selectedCountry,
                        documentType,
                        selectedResidentPermitCountry
                    )
                    // Copies the base bundle with the chosen country code and type id, a new
                    // ArrayList of all countries, and the scanning selection.
                    verificationIdvBundle
                        .copy(
                            verificationInfo = verificationIdvBundle
                                .verificationInfo
                                .copy(
                                    documentCountry = selectedCountry.code,
                                    documentTypeId = documentTypeId
                                ),
                            documentCountries = ArrayList(countries),
                            documentScanning = documentScanning,
                        )
                }
        } else {
            null
        }
    }

    /**
     * Callbacks the presenter uses to render each state change, loading, errors and navigation.
     */
    interface UploadIdView : BasePresenter.BaseView {

        fun showUploadId()
        fun showSelectId()

        fun showLoading()
        fun hideLoading()
        /**
         * Every caller here passes only the throwable, so the defaults apply.
         */
        fun manageGenericError(throwable: Throwable, messageId: Int? = null, indefinite: Boolean = false)

        fun showNationalityList(items: MutableList<Typed>)

        fun showFrequentCountries(countries: List<String>)
        fun showCountryName(countryName: String)
        fun showDocumentTypeName(typeName: String)
        fun showNoDocumentType()

        fun showAuxiliaryDocuments()
        fun showNoAuxiliaryDocuments()

        fun clearCountryError()

        fun showResidencePermitCountries(countries: ArrayList<Country>)

        fun showNationality(countryName: String)

        fun showIdCountries(countries: ArrayList<Country>)

        fun enableContinue()
        fun disableContinue()

        fun navigateToConfirm(verificationBundle: VerificationIdvBundle)
    }

    companion object {
        /**
         * Builds the presenter with default data stores, provider and tracker for the given view.
         */
        fun create(ui: UploadIdView): UploadIdPresenter {
            return UploadIdPresenter(
                ui,
                VerificationIdvBundleProvider.createDefault(),
                TierLimitsDataStore.create(),
                AuthManager.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }
}
