/*
 * Drives the blocked-action screen. showLanvaVo picks a view method from the state's reason, then
 * stores the state. getScreenName maps the stored reason to an analytics screen name. Button
 * handlers log a tracker event and then run repository requests through
 * subscribeNewThreadObserveMain, adding every subscription to disposables. Loading is shown on
 * subscribe, and errors go to manageGenericError. Accepting terms chains into a tier limits
 * refresh, and the revoked-consent button also refreshes the remote profile and tier limits.
 */
package app.lanvavo

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.profile3.ProfileRepository
import app.repository.SettingsRepository
import app.verification4.TierLimitsDataStore
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import app.settings.SettingsFetcher
import com.melletix.R
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoReason
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType

class LanvaVoPresenter(
    ui: LanvaVoView,
    private val settingsDataStore: SettingsRepository,
    private val tierLimitsDataStore: TierLimitsDataStore,
    private val profileDataStore: ProfileRepository,
    private val tracker: AnalyticsTracker
) : Presenter<LanvaVoPresenter.LanvaVoView>(ui) {

    /**
     * The show methods that take an action type render one blocked reason each. The rest handle
     * loading, errors, navigation, sharing and opening links.
     */
    interface LanvaVoView : ViewHost {
        fun showMissingIdv(actionType: LanvaVoType)
        fun showPendingIdv(actionType: LanvaVoType)
        fun showPendingConsent(actionType: LanvaVoType)
        fun showNonCoreConsent(actionType: LanvaVoType)
        fun showRevokedNewUser(actionType: LanvaVoType)
        fun showRevokedExistingUser(actionType: LanvaVoType)
        fun showTermsAcceptance(actionType: LanvaVoType)
        fun showIdvPrompt(enabled: Boolean)
        fun manageGenericError(throwable: Throwable, messageId: Int? = null, indefinite: Boolean = false)
        fun finish()
        fun openIdvFlow()
        fun showTierLimitsUpdated()
        fun showExistingUserNonCore()
        fun showNewUserNonCore()
        fun showExistingUserConsent()
        fun showLoading()
        fun hideLoading()
        fun showShareMessage(message: Int, uri: String)
        fun openTermsUrl(uri: String)
    }

    private val view = ui
    /**
     * Only onIdvClick reads this flag, passing it to showIdvPrompt. It stays false until
     * setCtaEnabled is called.
     */
    private var ctaEnabled: Boolean = false
    /**
     * Starts with reason NONE, so getScreenName returns null until showLanvaVo has stored a
     * state.
     */
    private var viewState: BlockedIdvActionViewState = BlockedIdvActionViewState()

    /**
     * Builds the presenter with repositories from their own create functions and the tracker from
     * getInstance.
     */
    companion object Factory {
        fun create(ui: LanvaVoView) = LanvaVoPresenter(
            ui,
            SettingsRepository.create(),
            TierLimitsDataStore.create(),
            ProfileRepository.create(),
            AnalyticsTracker.getInstance()
        )
    }

    override val ui
        get() = view

    fun setCtaEnabled(ctaEnabled: Boolean) {
        this.ctaEnabled = ctaEnabled
    }

    fun onIdvReturn() = ui.openIdvFlow()

    /**
     * NONE and four other reasons give null, so callers must handle a missing screen name.
     * PENDING_PARENTAL_CONSENT and PENDING_PARENTAL_CONSENT_NEW_USER share one name.
     */
    fun getScreenName(): String? {
        return when (viewState.getReason()) {
            LanvaVoReason.NONE -> null
            LanvaVoReason.PENDING_IDV -> "pending_manual_idv_screen"
            LanvaVoReason.MISSING_IDV -> "pending_idv_screen"
            LanvaVoReason.PENDING_PARENTAL_CONSENT, LanvaVoReason.PENDING_PARENTAL_CONSENT_NEW_USER -> "blocked_action_minor_core_screen"
            LanvaVoReason.PENDING_PARENTAL_CONSENT_EXISTING_USER -> "blocked_action_minor_core_ex_screen"
            LanvaVoReason.PENDING_PARENTAL_CONSENT_NON_CORE_COUNTRIES -> "blocked_action_minor_non_core_screen"
            LanvaVoReason.PENDING_PARENTAL_CONSENT_TC -> "minor_odd_18_accept_terms_screen"
            LanvaVoReason.PENDING_PARENTAL_CONSENT_NEW_USER_NON_CORE_COUNTRY -> null
            LanvaVoReason.PENDING_PARENTAL_CONSENT_EXISTING_USER_NON_CORE_COUNTRY -> null
            LanvaVoReason.REVOKED_PARENTAL_CONSENT_NEW_USER -> null
            LanvaVoReason.REVOKED_PARENTAL_CONSENT_EXISTING_USER -> null
        }
    }

    /**
     * A null action type or reason NONE returns before any view call and leaves viewState
     * unchanged. getScreenName then keeps reporting the previous state.
     */
    fun showLanvaVo(actionState: BlockedIdvActionViewState) {
        actionState.getActionType()?.let { actionType ->
            if (actionState.getReason() == LanvaVoReason.NONE) return

            // The existing-user and non-core-country consent reasons call view methods without the
            // action type. getScreenName's when is an expression that must cover every reason, so
            // a new reason needs a branch there as well as here.
            when (actionState.getReason()) {
                LanvaVoReason.MISSING_IDV -> ui.showMissingIdv(actionType)
                LanvaVoReason.PENDING_IDV -> ui.showPendingIdv(actionType)
                LanvaVoReason.PENDING_PARENTAL_CONSENT, LanvaVoReason.PENDING_PARENTAL_CONSENT_NEW_USER -> ui.showPendingConsent(actionType)
                LanvaVoReason.PENDING_PARENTAL_CONSENT_NON_CORE_COUNTRIES -> ui.showNonCoreConsent(actionType)
                LanvaVoReason.PENDING_PARENTAL_CONSENT_TC -> ui.showTermsAcceptance(actionType)
                LanvaVoReason.REVOKED_PARENTAL_CONSENT_NEW_USER -> ui.showRevokedNewUser(actionType)
                LanvaVoReason.REVOKED_PARENTAL_CONSENT_EXISTING_USER -> ui.showRevokedExistingUser(actionType)
                LanvaVoReason.PENDING_PARENTAL_CONSENT_EXISTING_USER -> ui.showExistingUserConsent()
                LanvaVoReason.PENDING_PARENTAL_CONSENT_NEW_USER_NON_CORE_COUNTRY -> ui.showNewUserNonCore()
                LanvaVoReason.PENDING_PARENTAL_CONSENT_EXISTING_USER_NON_CORE_COUNTRY -> ui.showExistingUserNonCore()
                LanvaVoReason.NONE -> null
            }

            // The state is stored only after the view was updated, so getScreenName names the
            // screen that was actually shown.
            viewState = actionState
        }
    }

    fun onIdvClick() {
        tracker.trackEvent("pending_idv_click")
        ui.showIdvPrompt(ctaEnabled)
    }

    fun dismiss() = ui.finish()
    /**
     * Unlike dismiss, close logs the non-core CTA event before finishing.
     */
    fun close() {
        tracker.trackEvent("blocked_action_minor_non_core_cta_click")
        ui.finish()
    }

    /**
     * Hides loading when the fetch ends, pairing with a showLoading started by the caller. The
     * view hears about updated limits only on success.
     */
    private fun refreshTierLimits() {
        subscribeNewThreadObserveMain(tierLimitsDataStore.getTierLimitsFromRemoteAndSaveInCache())
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ ui.showTierLimitsUpdated() }, ui::manageGenericError)
            .addTo(disposables)
    }

    /**
     * The fetched profile is ignored; only a failure reaches the view.
     */
    private fun refreshRemoteProfile() {
        subscribeNewThreadObserveMain(profileDataStore.remoteProfile())
            .subscribe({ }, ui::manageGenericError)
            .addTo(disposables)
    }

    // Minor onboarding

    fun onCoreCtaClick() {
        tracker.trackEvent("blocked_action_minor_core_cta_click")
        getElreVik()
    }

    fun onCoreExtendedCtaClick() {
        tracker.trackEvent("blocked_action_minor_core_ex_cta_click")
        getElreVik()
    }

    fun onRevokedCtaClick() {
        tracker.trackEvent("blocked_action_minor_revoked_cta_click")
        createElreVik()
    }

    fun onAcceptTerms() {
        tracker.trackEvent("minor_odd_18_accept_terms_click")

        // Loading appears on subscribe, but hideLoading comes only from the tier limits refresh
        // started once acceptTerms ends. The spinner therefore stays until that second request
        // finishes.
        subscribeNewThreadObserveMain(profileDataStore.acceptTerms())
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { refreshTierLimits() }
            .subscribe({ }, ui::manageGenericError)
            .addTo(disposables)
    }

    fun onTermsClick() {
        // Null or blank terms links are dropped, so nothing opens and no error is shown. The
        // non-null assertion is reached only for non-blank values.
        subscribeNewThreadObserveMain(settingsDataStore.getConstants())
            .filter { !it.termsWebview.isNullOrBlank() }
            .map { it.termsWebview!! }
            .subscribe({ ui.openTermsUrl(it) }, { ui.manageGenericError(it) })
            .addTo(disposables)
    }

    /**
     * Shows loading on subscribe and hides it when the request ends. A null shareLink ends the
     * request without any message.
     */
    private fun getElreVik() {
        subscribeNewThreadObserveMain(tierLimitsDataStore.getElreVik())
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ elreVik ->
                elreVik.shareLink?.let {
                    ui.showShareMessage(R.string.minor_odd_share_message, it)
                }
            }, ui::manageGenericError)
            .addTo(disposables)
    }

    /**
     * Makes the same getElreVik request as getElreVik. On success it also starts profile and tier
     * limit refreshes before sharing the link.
     */
    private fun createElreVik() {
        subscribeNewThreadObserveMain(tierLimitsDataStore.getElreVik())
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ elreVik ->
                refreshRemoteProfile()
                // When this refresh ends it calls hideLoading again, after this request's own
                // hideLoading has already run.
                refreshTierLimits()

                elreVik.shareLink?.let {
                    ui.showShareMessage(R.string.minor_odd_share_message, it)
                }
            }, ui::manageGenericError)
            .addTo(disposables)
    }

    /**
     * The FAQ link is opened with openTermsUrl and failures go to manageGenericError. The request
     * is tied to this presenter's disposables.
     */
    fun observeSettings() {
        SettingsFetcher.loadFaqLink(ui::openTermsUrl, ui::manageGenericError, settingsDataStore, disposables)
    }
}
