/*
 * Drives the screen that shows the result of an identity-document scan: it prefills personal
 * details, lets the user pick an address country and submits the verification. onBundleLoaded
 * picks one of two paths. A valid bundle prefills the form from the bundle and reads local
 * countries. Otherwise countries are observed and an OCR report is requested and mapped to a
 * nationality picker, a failure screen or a prefilled form. submitPersonalInfo then either copies
 * the form into the bundle and shows its details, or loads cached verification data and sends an
 * IDV request. initFlow must run before submitPersonalInfo, and setDocumentScanning before
 * onBundleLoaded, because the OCR document list is built at once from the scanning state.
 */
package app.idv.scanresult

import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.bootstrap.DataStoreRefresher
import app.country.CountryRepository
import app.extensions.applySchedulers
import app.extensions.doOnErrorOrSuccessAction
import app.profile3.ProfileRepository
import app.repository.DocumentTypeHelper
import io.reactivex.rxkotlin.addTo
import app.user.AuthManager
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.data.model.tier_limits.FailReasons
import com.melletix.data.model.tier_limits.OcrReport
import com.melletix.data.model.tier_limits.VerificationData
import com.melletix.data.model.tier_limits.VerificationDocument
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import com.melletix.data.model.tier_limits.VerificationIdvRequest
import com.melletix.data.model.tier_limits.VerificationIdvResponse
import com.melletix.presentation.settings.tierlimits.IdvStatus
import com.melletix.presentation.settings.tierlimits.upgrade.DocumentScanningViewFlow
import app.verification4.TierLimitsDataStore
import text.ResourceText
import success.SuccessOperationConfig

class DocumentScanningResultPresenter(
    private var view: DocumentScanningView,
    private val profileDataStore: ProfileRepository,
    private val countryDataStore: CountryRepository,
    private val tracker: AnalyticsTracker,
    private val tierLimitsDataStore: TierLimitsDataStore,
    private val userDataStore: AuthManager,
    private val cachedDataInitializer: DataStoreRefresher
): BasePresenter<DocumentScanningResultPresenter.DocumentScanningView>(view) {
    /**
     * Builds the presenter from each collaborator's create() or getInstance(); the primary
     * constructor also accepts these collaborators directly, so other instances can be supplied.
     */
    companion object Factory {
        fun create(view: DocumentScanningView): DocumentScanningResultPresenter {
            return DocumentScanningResultPresenter(
                view,
                profileDataStore = ProfileRepository.create(),
                countryDataStore = CountryRepository.create(),
                tracker = AnalyticsTracker.getInstance(),
                tierLimitsDataStore = TierLimitsDataStore.create(),
                userDataStore = AuthManager.create(),
                cachedDataInitializer = DataStoreRefresher.create()
            )
        }
    }

    /**
     * Set by onBundleLoaded. selectCountry, updateAddressCountry and applyPersonalInfo change its
     * verificationInfo in place, and each of those writes is skipped while the bundle or its info
     * is null.
     */
    private var verificationBundle: VerificationIdvBundle? = null
    /**
     * Source of the document country, document type and residence-permit country for both the OCR
     * request and the IDV request; while it is null, those request fields are null.
     */
    private var documentScanning: DocumentScanning? = null
    /**
     * Chooses the route taken by submitPersonalInfo; reading it before initFlow throws
     * UninitializedPropertyAccessException.
     */
    lateinit var flow: DocumentScanningViewFlow
        private set
    /**
     * The list from the latest country load, kept so restoreCountries can show it again without a
     * new request; it stays null until a load succeeds.
     */
    private var countries: ArrayList<Country>? = null

    override val ui: DocumentScanningView
        get() {
            return view
        }

    /**
     * A null flow fails at once with IllegalStateException instead of leaving the lateinit
     * property unset.
     */
    fun initFlow(flow: DocumentScanningViewFlow?) {
        this.flow = flow ?: throw IllegalStateException("Missing flow value in DocumentScanningResultPresenter")
    }

    fun setDocumentScanning(documentScanning: DocumentScanning?) {
        this.documentScanning = documentScanning
    }

    fun onBundleLoaded(verificationBundle: VerificationIdvBundle?) {
        this.verificationBundle = verificationBundle
        // The "== true" check treats a null bundle or null info as invalid, which sends the screen
        // down the OCR path.
        val isVerificationInfoValid = verificationBundle?.verificationInfo?.isValid() == true
        if (isVerificationInfoValid) {
            loadCountriesAndPrefill()
        } else {
            // Both requests start without waiting for each other, so the country list and the OCR
            // result can arrive in either order.
            fetchCountries()
            fetchOcrReport()
        }
    }

    fun restoreCountries() {
        // Does nothing until a country load has finished.
        countries?.let { view.showCountryList(it) }
    }

    fun submitPersonalInfo(personalInfoUiModel: VerificationPersonalInfo) {
        // Any other flow value falls into the empty branch, and the submission is ignored.
        when(flow) {
            DocumentScanningViewFlow.FULL_IDV,
            DocumentScanningViewFlow.UPDATE_NATIONALITY -> confirmDocumentDetails(personalInfoUiModel)
            DocumentScanningViewFlow.UPDATE_RESIDENCE_COUNTRY -> confirmResidenceUpdate(personalInfoUiModel)
            else -> {}
        }
    }

    private fun confirmResidenceUpdate(personalInfoUiModel: VerificationPersonalInfo) {
        // Loading is shown while the cached data is read and hidden on either outcome;
        // sendVerification then shows it again for the network call.
        tierLimitsDataStore.getCachedVerificationData()
            .applySchedulers()
            .doOnSubscribe { view.showLoading() }
            .doOnErrorOrSuccessAction { view.hideLoading() }
            .subscribe({verificationData -> sendVerification(personalInfoUiModel, verificationData)},
                view::manageGenericError)
            .addTo(disposables)
    }

    /**
     * If the bundle is null, only the analytics event is sent: nothing is written and no details
     * are shown.
     */
    private fun confirmDocumentDetails(verificationPersonalInfo: VerificationPersonalInfo) {
        tracker.trackEvent("confirm_document_details_click")
        applyPersonalInfo(verificationPersonalInfo)
        verificationBundle?.let {
            view.showBundleDetails(it)
        }
    }

    fun showPersonalInfoValidity(verificationPersonalInfo: VerificationPersonalInfo) {
        if (verificationPersonalInfo.isComplete()) {
            view.showDetailsConfirmed()
        } else {
            view.showDetailsInvalid()
        }
    }

    /**
     * The bundle stores the code while the view shows the name. With no bundle, the view still
     * changes but the code is lost.
     */
    fun selectCountry(country: Country) {
        verificationBundle?.verificationInfo?.addressCountry = country.code
        view.showSelectedCountry(country.name)
    }

    private fun applyOcrFallback(ocrReport: OcrReport) {
        // Hides the loading that fetchOcrReport showed, since that chain itself hides loading only
        // on error.
        view.hideLoading()
        updateAddressCountry(ocrReport.freezeCountry, ocrReport.country)
        applyPrefillData(
            content = DocumentScanningResultContent(
                firstName = ocrReport.firstName,
                lastName = ocrReport.lastName,
                birthDate = ocrReport.getUnixBirthDate(),
                address = ocrReport.address,
                city = ocrReport.addressCity
            )
        )
    }

    /**
     * When the flag is set, the OCR country goes into the bundle and the selection is shown.
     * Otherwise the missing-country state is shown and the bundle's address country is left as it
     * was.
     */
    private fun updateAddressCountry(freezeCountryInCountrySelectionScreen: Boolean, country: String?) {
        if (freezeCountryInCountrySelectionScreen) {
            view.showAddressCountrySelection()
            verificationBundle?.verificationInfo?.addressCountry = country
        } else {
            view.showAddressCountryMissing()
        }
    }

    /**
     * Unlike the OCR fallback, this prefill also carries the zip code taken from the bundle.
     */
    private fun preloadBundleFields() {
        applyPrefillData(
            content = DocumentScanningResultContent(
                firstName = verificationBundle?.verificationInfo?.firstName,
                lastName = verificationBundle?.verificationInfo?.lastName,
                birthDate = verificationBundle?.verificationInfo?.getUnixBirthDate(),
                address = verificationBundle?.verificationInfo?.address,
                city = verificationBundle?.verificationInfo?.addressCity,
                zipCode = verificationBundle?.verificationInfo?.addressZipCode,
            )
        )
    }

    /**
     * Overwrites the name, birth date and address fields from the form. The address country is
     * only derived from the form's country, through the bundle's getCountryCode, when none is set
     * yet, so a country chosen in selectCountry or taken from OCR wins.
     */
    private fun applyPersonalInfo(verificationPersonalInfo: VerificationPersonalInfo) {
        verificationBundle?.verificationInfo?.apply {
            firstName = verificationPersonalInfo.firstName
            lastName = verificationPersonalInfo.lastName
            birthDate = verificationPersonalInfo.birthDate
            address = verificationPersonalInfo.address
            addressZipCode = verificationPersonalInfo.zipCode
            addressCity = verificationPersonalInfo.city
            if (addressCountry == null) {
                addressCountry = verificationBundle?.getCountryCode(country = verificationPersonalInfo.country)
            }
        }
    }

    /**
     * A null field is skipped and the view keeps its current value for it. applyPrefill is still
     * called at the end even when every field is null.
     */
    private fun applyPrefillData(content: DocumentScanningResultContent) {
        content.firstName?.let {
            view.fillFirstName(it)
        }
        content.lastName?.let {
            view.fillLastName(it)
        }
        content.birthDate?.let { birthDate ->
            view.fillBirthDate(birthDate.toLong())
        }
        content.address?.let {
            view.fillAddress(it)
        }
        content.city?.let {
            view.fillAddressCity(it)
        }
        content.zipCode?.let {
            view.fillZipCode(it)
        }
        view.applyPrefill()
    }

    /**
     * After logging, the tier-limit store is reset and essential data refreshed, the same as after
     * a response arrives.
     */
    private fun handleErrorResponse(e: Throwable) {
        CrashReporter.logMessage("${DocumentScanningResultPresenter::class.java.name}: $e")
        resetCachedData()
        view.showError()
    }

    private fun handleOcrReport(ocrReport: OcrReport) {
        // Only three results are handled; any other result type leaves the screen as it is.
        val result = OcrIssueMapper.mapReport(ocrReport)
        if (result is OcrIssueResult.MissingNationalityResult) {
            val userCountryCode = documentScanning?.documentCountry?.countryIsoAlpha3 ?: ""
            // Stores the scanned document's country in the profile store; buildOcrDocuments reads
            // it back as the fallback residence country the next time it runs.
            profileDataStore.setCountry(userCountryCode)
            val model = result.nationality
            val allowedCountries = DocumentTypeHelper.sortCountriesFromMap(map = model.allowedDocuments, defaultCountryCode = userDataStore.getCachedAuthToken())
            view.showNationalityPicker(
                sortedCountries = allowedCountries,
                model.frequentCountries
            )
        } else if (result is OcrIssueResult.FailureResult) {
            tracker.trackEvent("verification_failure")
            val validationResult = result.reason
            view.showFailure(
                validationResult.failReason,
                validationResult.reasonDescription,
                validationResult.reasonInstructions
            )
        } else if (result == OcrIssueResult.NoIssueResult) {
            applyOcrFallback(ocrReport)
            // The form is prefilled from the report before the user prefs are cleared.
            profileDataStore.clearUserPrefs()
        }
    }

    /**
     * Example: a passport scanned in "FRA" with no residence-permit country and a stored profile
     * country "DEU" gives [FRA/passport type, DEU/RESIDENCE_PERMIT]. If the stored country is
     * empty, only the first entry is sent.
     */
    private fun buildOcrDocuments(): MutableList<VerificationDocument> {
        val documents = mutableListOf(
            VerificationDocument(
                country = documentScanning?.documentCountry?.countryIsoAlpha3,
                type = documentScanning?.documentType?.id
            )
        )
        // The residence permit is only sent when a residence country is known
        val residenceCountryCode = documentScanning?.residencePermitCountry?.countryIsoAlpha3 ?: profileDataStore.getCountry()
        if (residenceCountryCode.isNotEmpty()) {
            documents.add(
                VerificationDocument(
                    country = residenceCountryCode,
                    type = "RESIDENCE_PERMIT"
                )
            )
        }
        return documents
    }

    private fun sendVerification(
        verificationPersonalInfo: VerificationPersonalInfo,
        verificationData: VerificationData
    ) {
        // The request is built before subscribing, so it uses the documentScanning value held at
        // that moment.
        val request = buildVerificationRequest(verificationPersonalInfo, verificationData)
        tierLimitsDataStore.submitVerificationIdv(request)
            .applySchedulers()
            .doOnSubscribe { view.showLoading() }
            .doOnErrorOrSuccessAction { view.hideLoading() }
            .subscribe(::handleVerificationIdvResponse, ::handleErrorResponse)
            .addTo(disposables)
    }

    /**
     * The caches are reset whatever the status is. Only COMPLETED marks onboarding as shown and
     * opens the success screen; every other status shows the error.
     */
    private fun handleVerificationIdvResponse(response: VerificationIdvResponse) {
        resetCachedData()
        when(IdvStatus.fromName(response.status)) {
            IdvStatus.COMPLETED -> {
                userDataStore.setOnboardingShown(true)
                view.showSuccess(createSuccessScreen())
            }
            else -> {
                view.showError()
            }
        }
    }

    /**
     * A fixed config whose title and screen name belong to the residence-change success screen.
     */
    private fun createSuccessScreen(): SuccessOperationConfig {
        return SuccessOperationConfig(
            title = ResourceText(resId = R.string.change_residence_idv_success_screen),
            primaryAction = ResourceText(resId = R.string.action_done),
            image = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_br),
            screenName = "verif_screen_residence_info_success"
        )
    }

    /**
     * Called after both a response and an error from the IDV submission.
     */
    private fun resetCachedData() {
        tierLimitsDataStore.reset()
        cachedDataInitializer.refreshEssential()
    }

    /**
     * The arguments are positional, so their order must match VerificationIdvRequest's
     * constructor; swapping two with the same type would compile and send the wrong fields.
     * Personal data comes from the form, employment and income from the cached data, and document
     * fields from documentScanning.
     */
    private fun buildVerificationRequest(
        verificationPersonalInfo: VerificationPersonalInfo,
        verificationData: VerificationData
    ): VerificationIdvRequest {
        return VerificationIdvRequest(
                verificationPersonalInfo.firstName,
                verificationPersonalInfo.lastName,
                verificationData.employment?.id,
                verificationData.sourceOfIncome?.id,
                verificationData.natureOfRelationship?.id,
                verificationPersonalInfo.birthDate,
                verificationPersonalInfo.address,
                verificationPersonalInfo.city,
                verificationPersonalInfo.zipCode,
                documentScanning?.documentCountry?.code,
                documentScanning?.documentCountry?.countryIsoAlpha3,
                documentScanning?.documentType?.id,
                verificationData.selfDeclaredAsPep,
                buildRequestDocuments(),
                verificationData.annualIncome
            )
    }

    /**
     * Always returns two entries, with the residence-permit country taken only from
     * documentScanning; unlike buildOcrDocuments, it does not check for an empty value or fall
     * back to the profile store.
     */
    private fun buildRequestDocuments(): List<VerificationDocument> {
        return listOf(
            VerificationDocument(
                country = documentScanning?.documentCountry?.countryIsoAlpha3,
                type = documentScanning?.documentType?.id
            ),
            VerificationDocument(
                country = documentScanning?.residencePermitCountry?.countryIsoAlpha3,
                type = "RESIDENCE_PERMIT"
            )
        )
    }

    private fun loadCountriesAndPrefill() {
        // The form is filled from the bundle right away, before the country list arrives.
        preloadBundleFields()

        countryDataStore.localCountries()
            .applySchedulers()
            .subscribe(
                { preselectAddressCountry(ArrayList(it)) },
                view::manageGenericError
            )
            .addTo(disposables)
    }

    /**
     * Caches the list, then looks up the bundle's address-country code. On a match, selectCountry
     * shows the country's name; with no match or no code, the selection is left as it was.
     */
    private fun preselectAddressCountry(countries: ArrayList<Country>) {
        this.countries = countries
        verificationBundle?.verificationInfo?.addressCountry?.let { addressCountry ->
            countries.find { it.code == addressCountry }
                ?.let(::selectCountry)
        }
    }

    private fun fetchCountries() {
        // Uses observeCountries instead of the local list used on the valid-bundle path, but hands
        // each result to the same preselection.
        countryDataStore.observeCountries().applySchedulers()
            .subscribe(
                { preselectAddressCountry(ArrayList(it)) },
                view::manageGenericError
            )
            .addTo(disposables)
    }

    /**
     * Loading is shown on subscribe. A successful report is passed to handleOcrReport, and only
     * its no-issue branch hides the loading again.
     */
    private fun fetchOcrReport() {
        val documents = buildOcrDocuments()

        profileDataStore.requestOcrReport(documents)
            .applySchedulers()
            .doOnSubscribe { view.showLoading() }
            .doOnError { view.hideLoading() }
            .subscribe({ handleOcrReport(it) }, view::manageGenericError)
            .addTo(disposables)
    }

    /**
     * Implemented by the screen; through GenericErrorListener it provides manageGenericError,
     * which several chains here use as their error handler.
     */
    interface DocumentScanningView: GenericErrorListener {
        fun showNationalityPicker(sortedCountries: List<Country>, frequentCountries: List<String>)
        fun showSuccess(successConfig: SuccessOperationConfig)
        fun showSelectedCountry(countryName: String)
        fun showAddressCountrySelection()
        fun showAddressCountryMissing()
        fun fillLastName(value: String)
        fun fillFirstName(value: String)
        fun fillAddress(value: String)
        fun fillAddressCity(value: String)
        fun fillZipCode(value: String)
        fun applyPrefill()
        fun hideLoading()
        fun fillBirthDate(value: Long)
        fun showCountryList(someCountries: ArrayList<Country>)
        fun showBundleDetails(verificationIdvBundle: VerificationIdvBundle)
        fun showDetailsConfirmed()
        fun showDetailsInvalid()
        fun showFailure(
            failReason: FailReasons?,
            reasonDescription: String,
            reasonInstructions: String
        )
        fun showError()
        fun showLoading()
    }
}
