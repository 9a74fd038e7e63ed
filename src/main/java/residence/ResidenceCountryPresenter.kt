/*
 * Drives a change-of-residence screen. It loads countries, cached verification data and document
 * types, sends names and lists to the View, and records the user's choices in lateinit fields. The
 * three init calls work in the background and deliver on the main thread, and each subscription is
 * added to disposables. The selection handlers and onCountryChangeConfirmed read those fields, so
 * they need the matching load to have delivered and a flow to have been chosen. Confirming sends a
 * verification update built from the cached data plus the selected residence code, then opens a
 * success screen or document scanning, depending on the flow.
 */
package residence

import app.base.GenericErrorListener
import app.base.Presenter
import app.bootstrap.DataStoreRefresher
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.data.model.tier_limits.DocumentType
import com.melletix.data.model.tier_limits.VerificationData
import com.melletix.data.model.tier_limits.VerificationUpdateRequest
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeFlow
import app.country.CountryRepository
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import io.reactivex.Flowable
import io.reactivex.Maybe
import app.rx.addTo
import success.SuccessOperationConfig
import text.ResourceText
import app.verification4.TierLimitsDataStore

class ResidenceCountryPresenter(
    private val view: View,
    private val tierLimitsDataStore: TierLimitsDataStore,
    private val countryDataStore: CountryRepository,
    private val cachedDataInitializer: DataStoreRefresher
) : Presenter<ResidenceCountryPresenter.View>(view) {

    /**
     * Callers supply only the View; each data source comes from its own create factory.
     */
    companion object Factory {
        fun create(
            ui: View
        ) = ResidenceCountryPresenter(
            ui,
            TierLimitsDataStore.create(),
            CountryRepository.create(),
            DataStoreRefresher.create()
        )
    }

    /**
     * Subscription errors reach the View through manageGenericError, which it inherits from
     * GenericErrorListener.
     */
    interface View : GenericErrorListener {
        fun showCountryChangeWarning()
        fun showMainDocumentName(name: String)
        fun showDocumentNames(names: List<String>)
        fun showCountryName(name: String)
        fun showOtherResidenceFlow()
        fun showCountryList(countries: List<Country>, selectedCountry: Country)
        fun showSuccessScreen(success: SuccessOperationConfig)
        fun showEuResidenceFlow()
        fun hideCountryChangeWarning()
        fun showDocumentScanning(data: DocumentScanning)
    }

    /**
     * Stays empty until initCountryOfResidence delivers. Calling showCountries before then throws,
     * because selectedResidenceCountry is still unset.
     */
    var countries: List<Country> = emptyList()
    /**
     * Kept in the same order as the names passed to showDocumentNames, so a tapped position maps
     * back to its type.
     */
    private var documentTypes: List<DocumentType> = emptyList()

    /**
     * Set only by onResidenceFlowChanged. showFlowScreen reads it, so confirming before a flow is
     * chosen throws.
     */
    lateinit var flow: ResidenceCountryChangeFlow
    /**
     * Starts equal to selectedResidenceCountry. Later selections change only
     * selectedResidenceCountry, and the two are compared to toggle the warning.
     */
    lateinit var currentUserCountry: Country
    lateinit var selectedResidenceCountry: Country

    /**
     * Both main-document fields are set only when initMainDocument finds a match. The OTHER flow
     * reads both to build DocumentScanning.
     */
    lateinit var selectedMainDocument: DocumentType
    lateinit var selectedMainDocumentCountry: Country
    /**
     * Set by initUserVerification. buildVerificationUpdateRequest copies most of its fields.
     */
    lateinit var verificationData: VerificationData

    fun initCountryOfResidence() {
        // The first country list that holds countries (the stored one, else the server's) and the
        // verification data are paired, so the address country is looked up only once both have arrived.
        Flowable.zip(
            countryDataStore.observeCountries().filter { it.isNotEmpty() },
            tierLimitsDataStore.getCachedVerificationData().toFlowable(),
            { countries: List<Country>, verificationData: VerificationData -> countries to verificationData }
        )
            .subscribeNewThreadObserveMain()
            .subscribe(
                {
                    countries = it.first
                    it.first.selectCountryFrom(it.second.addressCountry)
                },
                ui::manageGenericError
            )
            .addTo(disposables)
    }

    fun initUserVerification() {
        tierLimitsDataStore.getCachedVerificationData()
            .observeOnMain()
            .subscribe(
                {
                    verificationData = it
                },
                { error ->
                    ui.manageGenericError(error)
                }
            )
            .addTo(disposables)
    }

    fun initMainDocument() {
        // Emits only when both sources produce a value. If either completes empty, no document
        // names are shown.
        Maybe.zip(
            tierLimitsDataStore.ocrDocumentTypes(),
            tierLimitsDataStore.getCachedVerificationData(),
            { documents: List<Country>, verificationData: VerificationData ->
                documents to verificationData
            }
        )
            .subscribeNewThreadObserveMain()
            .subscribe(
                {
                    it.first.applyMainDocument(it.second)
                },
                ui::manageGenericError
            )
            .addTo(disposables)
    }

    fun onResidenceCountrySelected(country: Country) {
        selectedResidenceCountry = country
        // For example, with address country DE, picking FR shows the warning and picking DE again
        // hides it.
        if (currentUserCountry != selectedResidenceCountry) {
            ui.showCountryChangeWarning()
        } else {
            ui.hideCountryChangeWarning()
        }
        ui.showCountryName(country.name)
    }

    fun showCountries() {
        ui.showCountryList(countries, selectedResidenceCountry)
    }

    // The user's address country is both the current and the initially selected residence.
    private fun List<Country>.selectCountryFrom(code: String?) {
        // first throws when no country has the address code. The subscriber in
        // initCountryOfResidence passes that exception to manageGenericError.
        this.first {
            it.code == code
        }.apply {
            currentUserCountry = this
            selectedResidenceCountry = this
            ui.showCountryName(this.name)
        }
    }

    fun onResidenceFlowChanged(flow: ResidenceCountryChangeFlow) {
        this.flow = flow
        // Any other flow value is only stored and changes nothing on screen.
        when (flow) {
            ResidenceCountryChangeFlow.OTHER -> ui.showOtherResidenceFlow()
            ResidenceCountryChangeFlow.EU_EEA_CITIZEN -> ui.showEuResidenceFlow()
            else -> Unit
        }
    }

    fun onMainDocumentSelected(index: Int) {
        // An index outside the list last shown throws IndexOutOfBoundsException.
        selectMainDocument(documentTypes[index])
    }

    // The main document is preselected only when both its country and its type are found.
    private fun List<Country>.applyMainDocument(verificationData: VerificationData) {
        // The document list and the document country are both found by the same alpha-3 code. If
        // no country matches, an empty list is shown and nothing is preselected.
        val userCountryDocuments: List<DocumentType> = findDocumentTypes(verificationData)
        showDocumentTypes(userCountryDocuments)
        val mainDocument: DocumentType? = findMainDocumentType(userCountryDocuments, verificationData)
        val mainDocumentCountry: Country? =
            this.findCountryForVerification(verificationData)
        if ((mainDocument != null) && (mainDocumentCountry != null)) {
            selectedMainDocumentCountry = mainDocumentCountry
            selectMainDocument(mainDocument)
        }
    }

    private fun findMainDocumentType(
        userCountryDocuments: List<DocumentType>,
        verificationData: VerificationData
    ) = (userCountryDocuments.find { it.id == verificationData.mainDocumentTypeId })

    private fun List<Country>.findCountryForVerification(
        verificationData: VerificationData
    ) =
        find { it.countryIsoAlpha3 == verificationData.mainDocumentCountryAlpha3Code }

    private fun List<Country>.findDocumentTypes(
        verificationData: VerificationData
    ) = (find { it.countryIsoAlpha3 == verificationData.mainDocumentCountryAlpha3Code }?.documentTypes)
        .orEmpty()

    private fun showDocumentTypes(userCountryDocuments: List<DocumentType>) {
        documentTypes = userCountryDocuments
        ui.showDocumentNames(userCountryDocuments.map { it.name })
    }

    private fun selectMainDocument(
        documentType: DocumentType
    ) {
        selectedMainDocument = documentType
        ui.showMainDocumentName(documentType.name)
    }

    private fun showFlowScreen() {
        // Refreshes essential data before navigating, whichever flow is active.
        cachedDataInitializer.refreshEssential()
        // Only these two flows lead anywhere; any other value ends here without navigation.
        when (flow) {
            ResidenceCountryChangeFlow.EU_EEA_CITIZEN -> ui.showSuccessScreen(
                buildSuccessScreen()
            )
            ResidenceCountryChangeFlow.OTHER -> {
                val documentScanningData = with(
                    DocumentScanning(
                        selectedMainDocumentCountry,
                        selectedMainDocument,
                        selectedResidenceCountry
                    )
                ) { this }
                ui.showDocumentScanning(documentScanningData)
            }
        }
    }

    private fun buildSuccessScreen(): SuccessOperationConfig {
        return with(
            SuccessOperationConfig(
                title = ResourceText(R.string.change_residence_success_screen),
                primaryAction = ResourceText(R.string.action_done),
                image = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_br),
                screenName = "verif_screen_identity_data_success"
            )
        ) { this }
    }

    fun onCountryChangeConfirmed() {
        // The screen changes only after the update succeeds. On failure the error goes to the View
        // and the user stays on this screen.
        tierLimitsDataStore.updateVerification(buildVerificationUpdateRequest())
            .subscribeNewThreadObserveMain()
            .subscribe(
                { showFlowScreen() },
                ui::manageGenericError
            )
            .addTo(disposables)
    }

    /**
     * Carries over the nullable ids and flags unchanged from the cached data. Only the residence
     * code comes from this screen's selection.
     */
    private fun buildVerificationUpdateRequest() = with(verificationData) {
        VerificationUpdateRequest(
            this.employment?.id,
            this.sourceOfIncome?.id,
            this.natureOfRelationship?.id,
            this.selfDeclaredAsPep,
            this.annualIncome,
            selectedResidenceCountry.code
        )
    }

    /**
     * Returns the View passed to the constructor.
     */
    override val ui: View
        get() {
            return view
        }
}
