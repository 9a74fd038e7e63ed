/*
 * Drives a compliance form in two modes chosen once in initialize: IDV, which submits an identity
 * verification built from verificationBundle, and UPDATE, which loads the user's saved answers
 * from remote, prefills the form and sends an update request. Option lists fetched from the
 * settings repository are kept so that index-based picks from the view map back to model objects.
 * Each pick writes into formState and re-evaluates whether submit is enabled. Submission picks the
 * request by flow, shows loading around the call and routes the outcome to success, manual review,
 * failure or minor-restriction screens, resetting tier-limit caches on the way.
 */
package app.verification2

import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.base.GenericErrorListener
import app.base.Presenter
import app.bootstrap.DataStoreRefresher
import app.bootstrap.ifAllNotNull as safeLet
import com.melletix.R
import com.melletix.data.model.profile_settings.EmploymentStatus
import com.melletix.data.model.profile_settings.ExpectedIncome
import com.melletix.data.model.profile_settings.NatureOfRelationship
import com.melletix.data.model.profile_settings.SourceOfIncome
import com.melletix.data.model.tier_limits.FailReasons
import com.melletix.data.model.tier_limits.VerificationData
import com.melletix.data.model.tier_limits.VerificationDocument
import com.melletix.data.model.tier_limits.VerificationIdv
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import com.melletix.data.model.tier_limits.VerificationIdvResponse
import com.melletix.data.model.tier_limits.VerificationResult
import com.melletix.data.model.tier_limits.VerificationUpdateRequest
import com.melletix.data.model.tier_limits.toRequest
import com.melletix.presentation.settings.tierlimits.IdvStatus
import com.melletix.presentation.settings.tierlimits.upgrade.compliance.ComplianceViewFlow
import com.melletix.utils.CurrencyFormatter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.subscribeWithCompletionAction
import app.profile3.ProfileRepository
import app.repository.SettingsRepository
import app.rx.addTo
import app.settings.SettingsFetcher
import success.SuccessOperationConfig
import text.RawText
import text.ResourceText
import text.TextValue
import app.verification4.TierLimitsDataStore
import app.user.AuthManager

/**
 * Built directly with its dependencies or through create. initialize must run before any method
 * that reads complianceFlow, because that property is lateinit and reading it earlier throws.
 */
class VerificationPresenter constructor(
    ui: VerificationPresenter.View,
    private val settingsDataStore: SettingsRepository,
    private val tierLimitsDataStore: TierLimitsDataStore,
    private val userDataStore: AuthManager,
    private val profileDataStore: ProfileRepository,
    private val tracker: AnalyticsTracker,
    private val cachedDataInitializer: DataStoreRefresher
) : Presenter<VerificationPresenter.View>(ui) {

    /**
     * Callbacks the presenter drives. manageGenericError, inherited from GenericErrorListener,
     * receives the errors from every fetch and from the update request, while errors from the IDV
     * submission go to showFailure instead.
     */
    interface View : GenericErrorListener {
        //region Showing loading state
        fun showLoading()
        fun hideLoading()

        //endregion
        fun showIdvFields()
        //region Verification form
        fun showUpdateFooter()
        fun showExpectedIncomeOptions(options: List<TextValue>)
        fun setExpectedIncome(expectedIncome: TextValue)
        fun showSourcesOfIncomeOptions(options: List<String>)
        //endregion

        //region Idv responses handling
        fun showSuccess(config: SuccessOperationConfig)
        fun showManualReview()
        fun showFailure(failReason: FailReasons?, description: String, instructions: String)
        fun showUnknownResult()
        fun showMinorRestriction(hasConsent: Boolean)
        //endregion
        fun disableSubmit()
        fun showExpectedIncomes(values: List<TextValue>)
        fun showSourcesOfIncome(values: List<String>)
        fun showEmploymentOptions(options: List<String>)
        fun setEmploymentText(text: String)
        fun showEmploymentStatuses(names: List<String>)
        fun setSourceOfIncome(sourceOfIncome: String)
        fun showRelationships(names: List<String>)
        fun setNatureOfRelationship(name: String)
        fun showPepDeclaration()
        fun openTermsWebview(url: String)
        fun navigateMoreInfo(url: String)
        fun setPepDeclared(declared: Boolean)
        fun showRelationshipSelector(values: List<String>)
        fun enableSubmit()
        fun showUpdateHeader()
        fun showPepFormUpdate()
        fun showPepFormIdv()
        fun showHelpScreen()
        fun showUpdateDescription()
        fun trackScreen(screenName: String?)
        fun showIdvHeader()
        fun showIdvFooter()
    }

    val view: VerificationPresenter.View = ui
    /**
     * Holds the current selections. The populate methods fill it, and isVerificationFormReady,
     * buildVerificationInfo and sendVerificationUpdate read it.
     */
    private val formState = UpdateVerificationData()
    lateinit var complianceFlow: ComplianceViewFlow
    /**
     * Must be set by the caller before submitting in the IDV flow; while it is null,
     * sendVerificationIdv returns without sending anything or showing loading.
     */
    var verificationBundle: VerificationIdvBundle? = null
    /**
     * These four lists keep the last fetched options so the click handlers can turn a picker index
     * back into a model. Each stays empty until its fetch succeeds, so a click before then throws
     * IndexOutOfBoundsException.
     */
    private var employmentStatuses: List<EmploymentStatus> = emptyList()
    private var natureOfRelationships: List<NatureOfRelationship> = emptyList()
    private var sourcesOfIncome: List<SourceOfIncome> = emptyList()
    private var expectedIncomes: List<ExpectedIncome> = emptyList()

    /**
     * complianceFlow is assigned first because trackCompliancePage reads it. Only UPDATE loads
     * remote data; IDV relies on verificationBundle being set from outside.
     */
    fun initialize(complianceFlow: ComplianceViewFlow) {
        this.complianceFlow = complianceFlow

        trackCompliancePage()

        when (complianceFlow) {
            ComplianceViewFlow.IDV -> {
                view.showIdvFields()
                view.showIdvHeader()
                view.showIdvFooter()
            }
            ComplianceViewFlow.UPDATE -> {
                getVerificationData()
                view.showUpdateDescription()
                view.showUpdateHeader()
                view.showUpdateFooter()
            }
        }
    }

    private fun buildVerificationInfo(verificationInfo: VerificationIdv): VerificationIdv {
        val profileCountry = profileDataStore.getCountry()
        // toMutableList copies the documents, so adding the permit never changes
        // verificationInfo's own list. A null list stays null unless a permit is added.
        var formDocuments = verificationInfo.documents?.toMutableList()

        // The country stored in the profile is sent as a residence permit document,
        // then cleared from the profile store once a response arrives.
        if (profileCountry.isNotEmpty()) {
            // Example: with two documents in the bundle and a non-empty stored country, the
            // request carries three documents, the last typed RESIDENCE_PERMIT. With an empty
            // country the documents pass through unchanged, and a null list stays null.
            formDocuments = (formDocuments ?: mutableListOf()).apply {
                add(VerificationDocument(profileCountry, "RESIDENCE_PERMIT"))
            }
        }

        val formEmployment = formState.employment
        val formSourceOfIncome = formState.sourceOfIncome
        val formNatureOfRelationship = formState.natureOfRelationship
        val formSelfDeclaredAsPep = formState.selfDeclaredAsPep
        val formExpectedIncome = formState.expectedIncome

        // Form values replace whatever the bundle held for these five fields, nulls included, so
        // an unselected field reaches the request as null.
        return verificationInfo.copy(
            employment = formEmployment,
            sourceOfIncome = formSourceOfIncome,
            natureOfRelationship = formNatureOfRelationship,
            selfDeclaredAsPep = formSelfDeclaredAsPep,
            documents = formDocuments?.toList(),
            expectedIncome = formExpectedIncome
        )
    }

    /**
     * The result is delivered on the main thread. On error the view gets manageGenericError and
     * formState is left untouched.
     */
    private fun getVerificationData() {
        tierLimitsDataStore.getVerificationDataFromRemote()
            .observeOnMain()
            .subscribe(
                { handleVerificationData(it) },
                { view.manageGenericError(it) }
            )
            .addTo(disposables)
    }

    /**
     * This and the three fetchers below replace their stored option list on success and then show
     * it. Calling one again refreshes the list, so later indices refer to the new contents.
     */
    fun getEmploymentStatuses() {
        settingsDataStore.getEmploymentStatuses()
            .observeOnMain()
            .subscribe(::showEmploymentStatuses) { view.manageGenericError(it) }
            .addTo(disposables)
    }

    fun getPrimarySourcesOfIncome() {
        settingsDataStore.getSourcesOfIncome()
            .observeOnMain()
            .subscribe(::showSourcesOfIncome) { view.manageGenericError(it) }
            .addTo(disposables)
    }

    fun getMainUsesOfVerse() {
        settingsDataStore.naturesOfRelationship
            .observeOnMain()
            .subscribe(::showRelationships) { view.manageGenericError(it) }
            .addTo(disposables)
    }

    fun setupExpectedIncomePicker() {
        settingsDataStore.getExpectedIncomeOptions()
            .observeOnMain()
            .subscribe(::showExpectedIncomeOptions) {
                view.manageGenericError(it)
            }
            .addTo(disposables)
    }

    /**
     * Each populate call runs updateFormState and may enable submit, but the final disableSubmit
     * overrides that, so after prefilling submit stays off until a later selection runs
     * updateFormState again. A null selfDeclaredAsPep is treated as false. addressCountry is only
     * stored here, for use by sendVerificationUpdate.
     */
    private fun handleVerificationData(data: VerificationData) {
        populateEmployment(data.employment)
        populateSourcesOfIncome(data.sourceOfIncome)
        populateNaturesOfRelationship(data.natureOfRelationship)
        populateExpectedIncome(data.annualIncome)
        populatePepDeclaration(data.selfDeclaredAsPep ?: false)
        formState.addressCountry = data.addressCountry
        view.disableSubmit()
    }

    /**
     * Reached only on UPDATE success. Caches are reset and refreshed before the success screen is
     * shown.
     */
    private fun showVerificationSuccess() {
        clearUnwantedCachedData()
        view.showSuccess(prepareStartScreenState())
    }

    private fun prepareStartScreenState(): SuccessOperationConfig =
        SuccessOperationConfig(
            title = ResourceText(R.string.verification_success_screen_title),
            primaryAction = ResourceText(R.string.action_done),
            image = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_br),
            screenName = "verif_screen_identity_data_success"
        )

    /**
     * Names are mapped without filtering, so the index given to onEmploymentClicked lines up with
     * statuses directly.
     */
    private fun showEmploymentStatuses(statuses: List<EmploymentStatus>) {
        employmentStatuses = statuses
        view.showEmploymentStatuses(employmentStatuses.map { it.name })
    }

    /**
     * A null status is ignored and the previous selection stays. Both the id and the whole object
     * are stored, and isVerificationFormReady requires both.
     */
    private fun populateEmployment(type: EmploymentStatus?) {
        type?.let {
            view.setEmploymentText(it.name)
            formState.employment = it.id
            formState.employmentStatus = it
            updateFormState()
        }
    }

    private fun showSourcesOfIncome(sources: List<SourceOfIncome>) {
        sourcesOfIncome = sources.filter { it.name != null }
        view.showSourcesOfIncome(sourcesOfIncome.mapNotNull { it.name })
    }

    /**
     * The id is stored even when the name is null; in that case the label in the view keeps its
     * previous text.
     */
    private fun populateSourcesOfIncome(type: SourceOfIncome?) {
        type?.let {
            formState.sourceOfIncome = it.id
            it.name?.let { view.setSourceOfIncome(it) }
            updateFormState()
        }
    }

    private fun showRelationships(types: List<NatureOfRelationship>) {
        natureOfRelationships = types.filter { it.name != null }
        view.showRelationshipSelector(natureOfRelationships.mapNotNull { it.name })
    }

    private fun populateNaturesOfRelationship(type: NatureOfRelationship?) {
        type?.let {
            formState.natureOfRelationship = it.id
            it.name?.let { view.setNatureOfRelationship(it) }
            updateFormState()
        }
    }

    /**
     * A null list is ignored and the previous options remain; a non-null list, even an empty one,
     * replaces them.
     */
    private fun showExpectedIncomeOptions(incomes: List<ExpectedIncome>?) {
        incomes?.let {
            expectedIncomes = it
            view.showExpectedIncomeOptions(expectedIncomes.map { income -> income.toExpectedIncomeItem() })
        }
    }

    /**
     * Unlike the other populate methods this always stores a value, so selfDeclaredAsPep is never
     * null after its first call.
     */
    private fun populatePepDeclaration(isPep: Boolean) {
        view.apply {
            setPepDeclared(isPep)
        }
        formState.selfDeclaredAsPep = isPep
        updateFormState()
    }

    private fun populateExpectedIncome(expectedIncome: ExpectedIncome?) {
        expectedIncome?.let {
            formState.expectedIncome = it
            view.setExpectedIncome(expectedIncome.toExpectedIncomeItem())
            updateFormState()
        }
    }

    /** Label for an income bracket: "less than", "range" or "more than" depending on the bounds present. */
    private fun ExpectedIncome.toExpectedIncomeItem(): TextValue {
        val lessThanText = lessThan?.let { CurrencyFormatter.formatAmount(it) }
        val moreThanText = moreThan?.let { CurrencyFormatter.formatAmount(it) }
        // Example: lessThan set and moreThan null gives the less-than text; both set give the
        // range text with the moreThan amount first; only moreThan set gives the more-than text;
        // neither set gives an empty RawText. Amounts are formatted by CurrencyFormatter.
        return when {
            lessThanText != null && moreThanText == null ->
                ResourceText(R.string.idv_expected_income_less_than, lessThanText)
            moreThanText != null && lessThanText != null ->
                ResourceText(R.string.idv_expected_income_range, listOf(moreThanText, lessThanText))
            moreThanText != null ->
                ResourceText(R.string.idv_expected_income_more_than, moreThanText)
            else -> RawText("")
        }
    }

    /**
     * Runs after every change to formState so the submit button tracks isVerificationFormReady.
     */
    private fun updateFormState() {
        if (isVerificationFormReady()) view.enableSubmit()
        else view.disableSubmit()
    }

    /**
     * All six checks must hold: employment, sourceOfIncome and natureOfRelationship must be
     * non-null and non-empty, and the other three must be non-null. addressCountry is not checked.
     */
    private fun isVerificationFormReady() =
        !formState.employment.isNullOrEmpty()
                && formState.employmentStatus != null
                && !formState.sourceOfIncome.isNullOrEmpty()
                && !formState.natureOfRelationship.isNullOrEmpty()
                && formState.selfDeclaredAsPep != null
                && formState.expectedIncome != null

    //region User interaction
    fun onEmploymentClicked(index: Int) {
        // The index points into employmentStatuses from the last fetch; an index outside it
        // throws.
        populateEmployment(employmentStatuses[index])
    }

    /**
     * The Selected handlers only log an event and ask the view to show the names passed in.
     * Nothing is stored until the matching Clicked handler runs with an index.
     */
    fun onEmploymentSelected(values: List<String>) {
        tracker.trackEvent("employment_click")
        view.showEmploymentOptions(values)
    }

    fun onSourceOfIncomeSelected(values: List<String>) {
        tracker.trackEvent("source_of_income_click")
        view.showSourcesOfIncomeOptions(values)
    }

    /**
     * The index refers to sourcesOfIncome from the last fetch. Entries with a null name are not
     * kept, matching the shown list.
     */
    fun onSourceOfIncomeClicked(index: Int) {
        populateSourcesOfIncome(sourcesOfIncome[index])
    }

    fun onRelationshipSelected(values: List<String>) {
        tracker.trackEvent("nature_of_relationship_click")
        view.showRelationships(values)
    }

    fun onRelationshipClicked(index: Int) {
        // Same index rule as above, against natureOfRelationships, which keeps only entries with a
        // name.
        populateNaturesOfRelationship(natureOfRelationships[index])
    }

    /**
     * Indexes expectedIncomes, which is replaced only when a non-null list arrives.
     */
    fun onExpectedIncomeClicked(index: Int) {
        populateExpectedIncome(expectedIncomes[index])
    }

    fun onExpectedIncomeSelected(values: List<TextValue>) {
        tracker.trackEvent("idv_expected_income_click")
        view.showExpectedIncomes(values)
    }

    /**
     * Turning the toggle on only opens the flow-specific PEP form and stores nothing. Turning it
     * off stores false at once, so trackPepCheck here only ever logs the negative event.
     */
    fun onPepToggled(isDeclared: Boolean) {
        if (isDeclared) {
            when (complianceFlow) {
                ComplianceViewFlow.IDV -> view.showPepFormIdv()
                ComplianceViewFlow.UPDATE -> view.showPepFormUpdate()
            }
        } else {
            trackPepCheck(isDeclared)
            populatePepDeclaration(isDeclared)
        }
    }

    fun onPepChanged(isDeclared: Boolean) {
        // Stores the declaration and re-evaluates submit without logging any event.
        populatePepDeclaration(isDeclared)
    }

    fun onComplianceInfoClicked() {
        tracker.trackEvent("compliance_info_click")
        // SettingsFetcher is given the presenter's disposables, so its work is disposed together
        // with the other subscriptions; the FAQ link or the error goes straight to the view.
        SettingsFetcher.loadFaqLink(
            view::navigateMoreInfo,
            view::manageGenericError,
            settingsDataStore,
            disposables
        )
    }

    fun onHelpClicked() {
        view.showHelpScreen()
    }

    //region Submit
    fun onSubmitClicked() {
        // Reads complianceFlow, so initialize must have run first.
        when (complianceFlow) {
            ComplianceViewFlow.IDV -> sendVerificationIdv()
            ComplianceViewFlow.UPDATE -> sendVerificationUpdate()
        }
    }

    private fun sendVerificationIdv() {
        val verificationInfo = verificationBundle?.verificationInfo ?: return

        val preparedForm = buildVerificationInfo(verificationInfo)

        // The event is logged before the request starts, so it fires even if the call later fails.
        trackConfirmDetails(preparedForm)
        tierLimitsDataStore
            .submitVerificationIdv(preparedForm.toRequest())
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { view.showLoading() }
            .doOnErrorOrSuccessAction { view.hideLoading() }
            .subscribe(::handleVerificationIdvResponse, ::handleErrorResponse)
            .addTo(disposables)
    }

    /**
     * Runs for every response, whatever its status. Caches are reset and refreshed, and the
     * profile's stored country, sent earlier as a residence permit, is cleared. Any status other
     * than COMPLETED or PENDING is shown as a failure, with empty strings for a missing
     * description or instructions.
     */
    private fun handleVerificationIdvResponse(h: VerificationIdvResponse) {
        clearUnwantedCachedData()
        if (profileDataStore.getCountry().isNotEmpty()) profileDataStore.clearLocalState()

        when (IdvStatus.fromName(h.status)) {
            IdvStatus.COMPLETED -> {
                tracker.trackEvent("verification_success")

                // Both COMPLETED and PENDING mark onboarding as shown; the failure branch does
                // not.
                userDataStore.setOnboardingShown(true)
                applyVerificationResult(h.verificationResult)
            }
            IdvStatus.PENDING -> {
                tracker.trackEvent("manual_review")
                userDataStore.setOnboardingShown(true)
                view.showManualReview()
            }
            else -> {
                tracker.trackEvent("verification_failure")
                view.showFailure(
                    h.failReason,
                    h.failReasonDescription ?: "",
                    h.failReasonInstructions ?: ""
                )
            }
        }
    }

    /**
     * A completed IDV never calls showSuccess. Only the two minor results get their own screens,
     * with the flag telling whether parental consent allows use; a null or any other result shows
     * the unknown-result screen.
     */
    private fun applyVerificationResult(result: VerificationResult?) {
        when (result) {
            VerificationResult.MINOR_REQUIRES_PARENTAL_CONSENT -> view.showMinorRestriction(
                true
            )
            VerificationResult.MINOR_CANT_USE_VERSE -> view.showMinorRestriction(false)
            else -> view.showUnknownResult()
        }
    }

    /**
     * Any error from the IDV submission ends here: it is logged, the tier-limit store is reset and
     * a failure with no reason and empty texts is shown, while UPDATE errors go to
     * manageGenericError instead.
     */
    private fun handleErrorResponse(error: Throwable) {
        CrashReporter.logMessage(VerificationPresenter::class.java.name + ": " + error)

        tierLimitsDataStore.reset()

        view.showFailure(null, "", "")
    }

    /**
     * The request is built from formState alone, with addressCountry taken from the remote
     * prefill. Readiness is not rechecked here. On success showVerificationSuccess runs and errors
     * go to manageGenericError.
     */
    private fun sendVerificationUpdate() {
        tierLimitsDataStore
            .updateVerification(
                VerificationUpdateRequest(
                    formState.employment,
                    formState.sourceOfIncome,
                    formState.natureOfRelationship,
                    formState.selfDeclaredAsPep,
                    formState.expectedIncome,
                    formState.addressCountry
                )
            )
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { view.showLoading() }
            .subscribeWithCompletionAction { view.hideLoading() }
            .subscribe(::showVerificationSuccess, view::manageGenericError)
            .addTo(disposables)
    }

    /**
     * Shared by the UPDATE success path and every IDV response: the tier-limit store is reset
     * before refreshEssential runs.
     */
    private fun clearUnwantedCachedData() {
        tierLimitsDataStore.reset()

        cachedDataInitializer.refreshEssential()
    }

    //endregion

    private fun trackConfirmDetails(idv: VerificationIdv) {
        // Null fields become empty strings, so the map mixes strings with the Boolean PEP flag
        // when that flag is set.
        val map = mapOf(
            "employment" to (idv.employment ?: ""),
            "source_of_income" to (idv.sourceOfIncome ?: ""),
            "nature_of_relationship" to (idv.natureOfRelationship ?: ""),
            "pep_declaration" to (idv.selfDeclaredAsPep ?: "")
        )
        tracker.trackEvent("confirm_legal_details_click", map)
    }

    private fun trackPepCheck(isChecked: Boolean) {
        if (isChecked) {
            tracker.trackEvent("pep_check_positive_click")
        } else {
            tracker.trackEvent("pep_check_negative_click")
        }
    }

    /**
     * The screen name depends on the flow; this runs from initialize after complianceFlow has been
     * assigned.
     */
    private fun trackCompliancePage() {
        view.trackScreen(
            when (complianceFlow) {
                ComplianceViewFlow.IDV -> "compliance_screen"
                ComplianceViewFlow.UPDATE -> "verification_screen_identity_data"
            }
        )
    }

    fun onPepDeclarationClicked() {
        tracker.trackEvent("pep_declaration_click")
        view.showPepDeclaration()
    }

    fun onTermsOfServiceClicked() {
        tracker.trackEvent("terms_of_service_click")
        // Reads the cached constants and shows loading around the read. A null termsWebview opens
        // an empty URL rather than reporting an error.
        settingsDataStore
            .getCachedConstants()
            .observeOnMain()
            .doOnSubscribe { view.showLoading() }
            .doOnErrorOrSuccessAction { view.hideLoading() }
            .subscribe(
                { view.openTermsWebview(it.termsWebview.orEmpty()) },
                { view.manageGenericError(it) }
            )
            .addTo(disposables)
    }

    //endregion

    companion object {

        /**
         * Creates a new instance using default dependencies
         *
         * @param ui the view driven by the presenter
         */
        fun create(ui: View): VerificationPresenter {
            // Each call builds fresh repositories through their create functions, while the
            // tracker comes from getInstance.
            val settingsDataStore = SettingsRepository.create()
            val tierLimitsDataStore = TierLimitsDataStore.create()
            val userDataStore = AuthManager.create()
            val profileDataStore = ProfileRepository.create()
            val inst = AnalyticsTracker.getInstance()
            val cachedDataInitializer = DataStoreRefresher.create()
            return VerificationPresenter(
                ui, settingsDataStore, tierLimitsDataStore, userDataStore, profileDataStore,
                inst, cachedDataInitializer
            )
        }
    }
}
