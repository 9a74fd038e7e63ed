/*
 * Drives the home screen's view from profile data, feature flags, contacts and push registration.
 * onStart starts three independent loads, and none of them waits for another. The first syncs
 * contacts. The second sends card-status analytics and may look up pending transactions. The third
 * zips the profile with the feature flags to configure bottom navigation and the create FAB, then
 * picks the first required screen or falls back to the passcode check. Push registration stores
 * two asynchronous results in fields and registers once both are present. Every subscription is
 * added to the inherited disposables, and the click handlers log analytics before calling the
 * view.
 */
package app.verse.home

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.melletix.data.model.profile.Action
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.settings.BuildInfo
import com.melletix.data.model.settings.StatsRequest
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import com.melletix.presentation.galvoria.MasterCardState
import com.melletix.utils.Logger
import com.melletix.utils.whenFeatureEnabledOrElse
import bottomnav.BottomNavigationAdapterConfigurator as BottomNavigationConfig
import bottomnav.BottomNavigationState
import app.user.AuthManager
import app.extensions.applySchedulers
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import app.profile.ProfileRepository
import app.verse.card.GalvoRiaRepository
import app.preferences.AppPreferences
import app.bundle.ContactsPresenter
import app.bootstrap.DeviceIdHelper
import app.settings.SettingsRepository
import io.reactivex.Flowable
import io.reactivex.Maybe

class HomePresenter(
    ui: HomeView,
    private val settingsProvider: SettingsRepository,
    private val userDataStore: AuthManager,
    private val contactsProvider: ContactsPresenter,
    private val inAppMessageManager: BrazeInAppMessageManager,
    private val analyticsTracker: AnalyticsTracker,
    private val firebaseMessaging: FirebaseMessaging,
    private val firebaseInstallations: FirebaseInstallations,
    private val profileDataStore: ProfileRepository,
    private val appPrefs: AppPreferences,
    private val galvoRiaDataStore: GalvoRiaRepository
) : BasePresenter<HomePresenter.HomeView>(ui) {

    /**
     * Besides navigation calls, the view answers three Boolean queries (isContactsEnabled,
     * canShowRemindDialog, canRegisterPush) that gate work in this presenter.
     */
    interface HomeView : GenericErrorListener {

        fun showPushToken(token: String)

        fun showTermsScreen()

        fun showPasscodeRequired()

        fun showScaSetup()

        fun showKycScreen()

        fun showRequestScreen()

        fun showSelfWithdrawal()

        fun showRequestSplit()

        fun showDeepLinkToken(token: String)

        fun showDeepLinkError()

        fun showRemindDialog()

        fun showFeatureFlags(bottomNavigationConfig: BottomNavigationConfig)

        fun showCreateFab()

        fun isContactsEnabled(): Boolean

        fun canShowRemindDialog(): Boolean

        fun canRegisterPush(): Boolean

        fun showEventsScreen()

        fun showPayScreen()

        fun showCreateScreen()

        fun showClosureRetry()

        fun logError(error: Throwable?)

        fun showPendingTx(tx: GalvoRiaTxInfo)
    }

    companion object {
        /**
         * Builds the presenter from each dependency's default instance; the public constructor
         * lets a caller pass its own instead.
         */
        fun create(ui: HomeView): HomePresenter {
            return HomePresenter(
                ui,
                SettingsRepository.create(),
                AuthManager.create(),
                ContactsPresenter.createPresenter(),
                BrazeInAppMessageManager.getInstance(),
                AnalyticsTracker.getInstance(),
                FirebaseMessaging.getInstance(),
                FirebaseInstallations.getInstance(),
                ProfileRepository.create(),
                AppPreferences.getInstance(),
                GalvoRiaRepository.create()
            )
        }
    }

    /**
     * Set from a separate success callback than fcmToken, and either may arrive first.
     */
    private var installationId: String? = null

    private var fcmToken: String? = null

    /**
     * Stays false until feature flags load, so an early create-FAB click opens the request screen.
     */
    private var createFabEnabled = false

    // Registers for push only once both the installation id and the token are known
    private fun buildPushState() {
        // Copies the mutable fields to locals so the null checks smart-cast to String for the
        // calls below.
        val installId = installationId
        val regId = fcmToken
        if (!installId.isNullOrBlank() && !regId.isNullOrBlank()) {
            registerPushToken(installId, regId)
            // The token is shown as soon as the request is sent, not after the server answers.
            ui.showPushToken(regId)
        }
    }

    /**
     * Verification status "COMPLETED" fills two slots. For example, flags containing only
     * "android_wallets_enable" plus a completed profile give true, true, the card state, false,
     * true.
     */
    private fun buildFlagsState(flags: List<String>, profile: Profile): BottomNavigationConfig {
        return BottomNavigationConfig(
            BottomNavigationState(
                flags.contains("android_wallets_enable"),
                profile.verificationStatus == "COMPLETED",
                MasterCardState.fromName(profile.mcGalvoRiaState),
                flags.contains("events_hosting_attending_tabs_android"),
                profile.verificationStatus == "COMPLETED"
            )
        )
    }

    fun trackUserId() {
        analyticsTracker.setUserId(userDataStore.id())
    }

    fun onSelfWithdrawalFabClick() {
        analyticsTracker.trackProperties("fab_button_self_withdrawal")
        ui.showSelfWithdrawal()
    }

    fun onPayFabClick() {
        analyticsTracker.trackProperties("fab_button_pay")
        ui.showPayScreen()
    }

    fun showRequestSplit() {
        analyticsTracker.trackProperties("fab_button_request_split")
        ui.showRequestSplit()
    }

    fun onEventsFabClick() {
        analyticsTracker.trackProperties("fab_button_events")
        ui.showEventsScreen()
    }

    fun clearContacts() {
        contactsProvider.uploadContacts(disposables)
    }

    private fun checkPendingTransactions() {
        galvoRiaDataStore.getTxHistory()
            .subscribeNewThreadObserveMain()
            .subscribe(
                { transactions ->
                    if (transactions.isNotEmpty()) {
                        // Only the first transaction is shown; an empty list shows nothing.
                        ui.showPendingTx(transactions.first())
                    }
                },
                { error -> ui.logError(error) }
            )
            .addTo(disposables)
    }

    fun eventsTabClick() {
        analyticsTracker.trackProperties("events_tabBar_click")
        analyticsTracker.trackEvent("events_tab_click")
    }

    fun fabButtonClick() {
        analyticsTracker.trackProperties("fab_button_click")
        analyticsTracker.trackEvent("fab_button_click")
    }

    fun activityTabClick() {
        analyticsTracker.trackProperties("activity_tabBar_click")
        analyticsTracker.trackEvent("activity_tab_click")
    }

    fun feedClick() {
        analyticsTracker.trackProperties("feed_click")
    }

    fun groupsClick() {
        analyticsTracker.trackProperties("groups_click")
        analyticsTracker.trackEvent("groups_tab_click")
    }

    fun trackGalvoRiaTabClick() {
        analyticsTracker.trackProperties("galvoria_tab_click")
        analyticsTracker.trackEvent("vc_tab_click")
    }

    fun trackMoneyTabClick() {
        analyticsTracker.trackProperties("money_tab_click")
    }

    fun trackMeTabClick() {
        analyticsTracker.trackProperties("me_tab_click")
    }

    /**
     * The profile is requested twice, here and in checkFeatureFlags, and the two results may
     * arrive in either order.
     */
    fun onStart() {
        loadContacts()
        retrieveUserAndCard()
        checkFeatureFlags()
    }

    fun handleDeepLinkToken(token: String?) {
        // A null token shows the error, while an empty string is still passed on as a token.
        token?.let { ui.showDeepLinkToken(it) } ?: ui.showDeepLinkError()
    }

    fun showClosureErrorDialog() {
        // Reads the flag through a different ProfileRepository than the injected one. One branch
        // shows the retry dialog; the other calls onEventsFabClick, which also logs the events FAB
        // property.
        app.profile3.ProfileRepository.create().whenFeatureEnabledOrElse(
            disposables,
            { ui.showClosureRetry() },
            { onEventsFabClick() },
            "events_closure_error_dialogue_android"
        )
    }

    fun onCreateFabClick(canShowCreate: Boolean) {
        // Both must hold: a view that allows creation still gets the request screen while the
        // create-FAB flag is off.
        if (canShowCreate && createFabEnabled)
            ui.showCreateScreen()
        else
            ui.showRequestScreen()
    }

    fun startPushRegistration() {
        if (ui.canRegisterPush()) {
            Logger.d("--- PUSH FCM", "Starting registration")
            // Only success listeners are attached, so if either task fails its field stays null
            // and buildPushState never registers.
            firebaseMessaging.token.addOnSuccessListener { token: String ->
                fcmToken = userDataStore.deviceId
                // The fresh token only replaces a stored token that is present but blank
                if (fcmToken?.isBlank() == true) {
                    fcmToken = token
                }
                buildPushState()
            }
            // Each callback calls buildPushState, so registration happens in whichever callback
            // completes the pair.
            firebaseInstallations.id.addOnSuccessListener { id: String ->
                installationId = id
                buildPushState()
            }
        }
    }

    fun initSessionTracking() {
        // defer builds the stats request when the stream is subscribed, not when
        // initSessionTracking is called.
        Flowable.defer { createStatsRequest() }
            .applySchedulers()
            .subscribe(
                { statsRequest ->
                    analyticsTracker.trackStats(statsRequest)
                },
                StatsErrorHandler::invoke
            )
            .addTo(disposables)
    }

    private fun createStatsRequest(): Flowable<StatsRequest> {
        val statsRequest = StatsRequest(
            BuildInfo.Builder().id(DeviceIdHelper.getDeviceId()).model(DeviceIdHelper.getDeviceModel())
                .release(DeviceIdHelper.getOsVersion()).build(),
            null,
            null
        )
        return Flowable.just(statsRequest)
    }

    private fun handleContactsChange(phoneNumber: String) {
        // Syncs when contacts are enabled and either the stored sync flag is set or
        // differsFromStoredEmail reports the number as changed.
        if (ui.isContactsEnabled()
            && (userDataStore.shouldSyncContacts() || userDataStore.differsFromStoredEmail(phoneNumber))
        ) {
            // The flag is cleared before the upload starts, so the next start depends only on the
            // number comparison.
            userDataStore.setShouldSyncContacts(false)
            clearContacts()
        }
    }

    private fun registerPushToken(installId: String, regId: String) {
        Logger.i("--- PUSH FCM", "Sending token to server")
        // Unlike the other streams here, no scheduler helper is applied; the result goes to the
        // shared handler objects.
        settingsProvider.registerPushNotifications(installId, regId)
            .subscribe(RegisterSuccessHandler::invoke, RegisterErrorHandler::invoke)
            .addTo(disposables)
    }

    private fun checkPasscodeScreen() {
        userDataStore.getPasscodeScreenState()
            .subscribeNewThreadObserveMain()
            .subscribe(
                { handlePasscodeRequired(it.showScreen) },
                { error -> ui.manageGenericError(error) }
            )
            .addTo(disposables)
    }

    private fun checkFeatureFlags() {
        // zip emits only when both sources emit. If either completes empty, the view gets no
        // navigation config and no routing happens; an error goes to the view's logError.
        Maybe.zip(
            profileDataStore.profile(),
            profileDataStore.featureFlags(),
            ProfileFlagsZip::invoke
        ).subscribeNewThreadObserveMain()
            .subscribe(
                { (profile, flags) ->
                    val bottomNavigationConfig = buildFlagsState(flags, profile)
                    // Order is navigation config, then the create-FAB flag, then routing, so the
                    // FAB state is set before any routed screen opens.
                    ui.showFeatureFlags(bottomNavigationConfig)
                    updateCreateFabFlag(flags)
                    routeProfileState(profile, flags)
                },
                LogErrorRef(ui)::invoke
            )
            .addTo(disposables)
    }

    private fun loadContacts() {
        fetchContactIdentity()
    }

    private fun trackMcStatus(profile: Profile) {
        // Case-insensitive: "available" gives "activated", "ready_to_order" gives
        // "available_to_order", and any other value gives "deactivated".
        val status = when {
            profile.mcGalvoRiaState.equals("AVAILABLE", ignoreCase = true) -> "activated"
            profile.mcGalvoRiaState.equals("READY_TO_CREATE", ignoreCase = true)
                    || profile.mcGalvoRiaState.equals("READY_TO_ORDER", ignoreCase = true) -> "available_to_order"
            else -> "deactivated"
        }
        analyticsTracker.trackCompleted("mc_status", mapOf("status" to status))
    }

    private fun trackMcPlasticOrder(card: MasterCardGalvoRia?) {
        // Nothing is tracked when the card or its plastic order is null.
        card?.plasticOrder?.let {
            analyticsTracker.trackCompleted("mc_physical_ordered", mapOf("status" to it.status))
        }
    }

    private fun handlePasscodeRequired(showPasscodeRequired: Boolean) {
        // A pending passcode screen takes priority over in-app messages, and the pending state is
        // cleared right after the view is asked to show it.
        if (showPasscodeRequired) {
            ui.showPasscodeRequired()
            userDataStore.setPasscodeScreenPending(false)
        } else {
            inAppMessageManager.requestDisplayInAppMessage()
        }
    }

    private fun routeProfileState(profile: Profile, flags: List<String>) {
        // Pending actions with a null action are dropped before matching.
        val actions = profile.pendingActions.mapNotNull { it.action }
        when {
            !profile.isTermsAccepted -> ui.showTermsScreen()
            flags.contains("sca_tier2_mandatory_android") && !userDataStore.hasScaSetup() && actions.contains(
                Action.REQUEST_SCA_SETUP
            ) -> ui.showScaSetup()
            flags.contains("kyc_missing_inapp_screen_android") && actions.contains(
                Action.REQUEST_PARTIAL_IDV
            ) -> ui.showKycScreen()
            // A null stored choice does not equal the literal, so the dialog shows whenever the
            // view allows it.
            !"dont_remind_dialog".equals(userDataStore.remindDialogChoice(), ignoreCase = true) &&
                    ui.canShowRemindDialog() -> ui.showRemindDialog()
            else -> checkPasscodeScreen()
        }
    }

    private fun fetchContactIdentity() {
        // With contacts disabled, no lookup runs and the sync flag is left untouched.
        if (ui.isContactsEnabled()) {
            contactsProvider.getPhoneNumbers()
                .subscribeNewThreadObserveMain()
                .subscribe(
                    { phoneNumber -> handleContactsChange(phoneNumber) },
                    { handleContactsChange("") }
                )
                ?.addTo(disposables)
        }
    }

    private fun updateCreateFabFlag(flags: List<String>) {
        // Recomputed on every flags load; this only ever shows the FAB and never hides it.
        createFabEnabled = flags.contains("events_tab_create_fab_button_android")
        if (createFabEnabled)
            ui.showCreateFab()
    }

    private fun retrieveUserAndCard() {
        profileDataStore.profile()
            .subscribeNewThreadObserveMain()
            .subscribe(
                { profile ->
                    trackMcStatus(profile)
                    val cardState = profile.mcGalvoRiaState
                    // Pending transactions are only checked for an "AVAILABLE" card, compared
                    // case-insensitively.
                    if (cardState.equals("AVAILABLE", ignoreCase = true)) checkPendingTransactions()
                },
                { error -> ui.logError(error) }
            )
            .addTo(disposables)

        // Each card emission may log the plastic order again.
        galvoRiaDataStore.observeGalvoRia()
            .applySchedulers()
            .subscribe(
                { card -> trackMcPlasticOrder(card) },
                { error -> ui.logError(error) }
            )
            .addTo(disposables)
    }
}
