/*
 * Presenter for a settings screen. It loads constants, the local profile, feature flags, the
 * rewards balance, referral status and verification status from repositories on a background
 * thread, and pushes the results to SettingsView on the main thread. Every subscription is added
 * to the inherited disposables. The fields constants, profile, flags and hasBalance carry state
 * between calls. init must store the profile before manageFlags runs, because the card-state check
 * reads it. Click handlers mostly log an analytics event and forward to the view.
 */
package verse.settings

import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.base.BasePresenter
import com.google.android.gms.common.api.ApiException
import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.data.model.profile.Action
import com.melletix.data.model.profile.PendingAction
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.settings.Constants
import com.melletix.data.model.settings.CookieSettings
import com.melletix.presentation.galvoria.MasterCardState
import com.melletix.utils.CurrencyFormatter
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.toErrorResponse
import app.referral2.ReferralRepository
import io.reactivex.Maybe
import app.preferences.AppPreferences
import app.profile3.ProfileRepository
import app.rewards.api.RewardsRepository
import app.rx.addTo
import app.repository.SettingsRepository

class SettingsPresenter(
    ui: SettingsView,
    private val dataStore: SettingsRepository,
    private val profileDataStore: ProfileRepository,
    private val inviteDataStore: ReferralRepository,
    private val appPrefs: AppPreferences,
    private val analyticsTracker: AnalyticsTracker,
    private val rewardsDataStore: RewardsRepository
) : BasePresenter<SettingsPresenter.SettingsView>(ui) {

    /**
     * Set when init's constants request succeeds. Until then openBusinessKyc does nothing.
     */
    private var constants: Constants? = null
    /**
     * Stored by onProfile. applyCardState reads mcGalvoRiaState from it, so a null profile hides
     * the balance.
     */
    private var profile: Profile? = null
    /**
     * Written by manageFlags, which stores an empty list when the flag source gave null.
     */
    private var flags: List<String>? = null
    /**
     * Becomes true only when showBalance receives a positive amount. It stays false before the
     * balance loads, and onRewardsSettingsClick passes it straight to setRewardsVisible.
     */
    private var hasBalance: Boolean = false
    private val view = ui

    interface SettingsView : BasePresenter.BaseView {

        fun setNightMode(isOn: Boolean)

        fun showName(name: String?)

        fun showPicture(pictureUrl: String?)

        fun showBadge(badge: String?)

        fun showBusinessKyc(isVisible: Boolean)

        fun openWebview(url: String, cookieSettings: CookieSettings?)

        fun showZeroBalance()

        fun showBalanceUnavailable()

        fun showBalanceAmount(balance: String)

        fun showReferral(canRefer: Boolean, referralAmount: String)

        fun showDarkTheme()

        fun setLightTheme()

        fun openInviteFriends()

        fun openPromoCode()

        fun refreshBusinessSection()

        fun refreshView()

        fun showVerifyIdentity()

        fun showVerificationIncomplete()

        fun showVerificationComplete()

        fun showUsername(username: String)

        fun hideUsername()

        fun shareLink(url: String)

        fun onResumeAction()

        fun setRewardsVisible(visible: Boolean)

        fun showUsernameSection()

        fun openGift()

        fun showAccountDetails()

        fun hideAccountDetails()

        fun showHelp()

        fun openQrCode()

        fun openMyAccountDetails()

        fun manageGenericError(throwable: Throwable, messageId: Int? = null, indefinite: Boolean = false)

    }

    /**
     * Result of the zip in manageFlags. totalEarned may be the TxBalance(-1, "") fallback produced
     * by loadRewardsBalance.
     */
    data class SettingsInitData(
        val flags: List<String>? = null,
        val totalEarned: TxBalance? = null
    )

    fun setConstants(constants: Constants) {
        this.constants = constants
    }

    fun setFlags(flags: List<String>) {
        this.flags = flags
    }

    fun onSessionCloseClick() {
        analyticsTracker.trackEvent("sesion_close_click")
    }

    fun openBusinessKyc() {
        // If constants is not loaded yet, or it has no business KYC address, no webview is opened.
        constants?.businessKycWebview?.let {
            view.openWebview(it, constants?.cookieSettings)
        }
    }

    fun onInviteFriendsDisabledClick() {
        analyticsTracker.trackEvent("invite_friends_mgm_disabled_click")
        view.openInviteFriends()
    }

    fun onPromoCodeClick() {
        analyticsTracker.trackEvent("promocode_click")
        view.openPromoCode()
    }

    fun onHelpClicked() {
        view.showHelp()
    }

    fun onGiftClick() {
        analyticsTracker.trackEvent("gift_click")
        view.openGift()
    }

    fun onRewardsSettingsClick() {
        analyticsTracker.trackEvent("rewards_settings_entrypoint_click")
        view.setRewardsVisible(hasBalance)
    }

    /**
     * Acts only when the requested mode differs from the stored preference. For example, a request
     * of true with a stored false logs the "dark" event and calls showDarkTheme. Equal values do
     * nothing. The preference itself is not written here.
     */
    fun onThemeToggled(isNightMode: Boolean) {
        val isActualNightMode = appPrefs.nightMode()
        if (isNightMode && !isActualNightMode) {
            analyticsTracker.trackEventAttributes("theme_switch", mapOf("theme" to "dark"))
            view.showDarkTheme()
        } else if (!isNightMode && isActualNightMode) {
            analyticsTracker.trackEventAttributes("theme_switch", mapOf("theme" to "white"))
            view.setLightTheme()
        }
    }

    fun onQrClick() {
        view.openQrCode()
    }

    fun myAccountDetails() {
        view.openMyAccountDetails()
    }

    fun resetState() {
        fetchProfile()
    }

    fun onAccountAction() {
        view.onResumeAction()
    }

    fun shareProfileLink(username: String) {
        if (username.isNotBlank()) {
            view.shareLink(buildProfileUrl(username))
        }
    }

    fun refreshScreen() {
        view.refreshView()
    }

    /**
     * Persists night mode only when nightMode() is true but isNightModeSet is false, then applies
     * the dark theme. Every other combination is left alone.
     */
    fun enableNightModeIfNeeded() {
        val nightMode = appPrefs.nightMode()
        val nightModeStored = appPrefs.isNightModeSet

        if (nightMode && !nightModeStored) {
            appPrefs.setNightMode(true)
            view.showDarkTheme()
        }
    }

    fun setupAccountDetails() {
        // zipWith emits only when both Maybes emit. If either completes empty, neither
        // showAccountDetails nor hideAccountDetails is called.
        profileDataStore.localProfile()
            .zipWith(profileDataStore.featureFlags()) { localProfile, featureFlags ->
                Pair(localProfile, featureFlags)
            }
            .subscribeNewThreadObserveMain()
            .subscribe({
                updateAccountDetails(it.first, it.second)
            }) {
                view.manageGenericError(it)
            }
            .addTo(disposables)
    }

    /**
     * Starts the screen's independent loads. Constants drive the business KYC row, while the
     * profile, flags and balance drive the header and the card balance.
     */
    fun init(flags: Array<String>?, areBioCredentialsCompatible: Boolean) {
        dataStore.getConstants()
            // Every emitted value passes
            .filter { constants -> true }
            .doOnSuccess {
                setConstants(it)
            }
            .subscribeNewThreadObserveMain()
            .subscribe({
                showBusinessKyc(it)
            }) {
                view.manageGenericError(it)
            }
            .addTo(disposables)

        // manageFlags runs only after onProfile has stored the profile, because applyCardState
        // reads profile?.mcGalvoRiaState; without a profile it would always show the balance as
        // unavailable.
        fetchProfile {
            onProfile(it)
            manageFlags(flags, areBioCredentialsCompatible)
        }

        // Applied at once from the stored preference, before any of the asynchronous results
        // arrive.
        view.setNightMode(appPrefs.nightMode())
    }

    /**
     * Uses the caller's flag array when given, and otherwise fetches the feature flags.
     * loadRewardsBalance turns its errors into a fallback value, so a failure in the balance
     * request alone does not reach manageGenericError.
     */
    fun manageFlags(flags: Array<String>?, biometricsSupported: Boolean) {
        (flags?.let { Maybe.just(it).map { array -> array.toList() } }
            ?: profileDataStore.featureFlags())
            .zipWith(loadRewardsBalance()) { featureFlags, totalEarned -> SettingsInitData(featureFlags, totalEarned) }
            .subscribeNewThreadObserveMain()
            .subscribe({ initData ->
                val flagList = initData.flags ?: listOf()
                setFlags(flagList)
                applyCardState(flagList, initData.totalEarned)
            }) {
                view.manageGenericError(it)
            }
            .addTo(disposables)
    }

    /**
     * On success the referral row is shown. Errors go straight to manageGenericError.
     */
    fun loadReferralStatus() {
        inviteDataStore.getReferralStatus()
            .subscribeNewThreadObserveMain()
            .subscribe(
                this::onGetReferralStatus,
                view::manageGenericError
            )
            .addTo(disposables)
    }

    /**
     * Every error becomes a success with value -1. That lets the zip in manageFlags still emit,
     * and showBalance then reports the balance as unavailable.
     */
    private fun loadRewardsBalance(): Maybe<TxBalance> {
        return rewardsDataStore.fetchTxBalance()
            .onErrorResumeNext { error: Throwable ->
                val isNotEligible = error is ApiException && error.toErrorResponse()?.isRewardsNotElegible() == true
                if (!isNotEligible) {
                    // Rewards eligibility errors are expected and not reported
                    error.toErrorResponse()?.error?.let(CrashReporter::logMessage)
                }
                // A negative value is the marker that showBalance treats as "unavailable".
                Maybe.just(TxBalance(-1L, ""))
            }
    }

    /**
     * The balance is shown only if both flags are present and the profile's card state parses as
     * AVAILABLE. For example, both flags with AVAILABLE and a value of 0 lead to showZeroBalance.
     * A missing flag or a null profile leads to showBalanceUnavailable.
     */
    private fun applyCardState(flags: List<String>, totalEarned: TxBalance?) {
        val isEnabled = flags.contains("android_verse_card_enabled") &&
                flags.contains("sca_enabled")
        val state = MasterCardState.fromName(profile?.mcGalvoRiaState)

        if (isEnabled && state == MasterCardState.AVAILABLE) {
            showBalance(totalEarned)
        } else {
            view.showBalanceUnavailable()
        }
    }

    /**
     * The default callback only renders the profile. init passes a lambda that also starts
     * manageFlags after rendering.
     */
    fun fetchProfile(onProfile: (Profile) -> Unit = this::onProfile) {
        profileDataStore.localProfile()
            .subscribeNewThreadObserveMain()
            .subscribe({
                onProfile(it)
            }) {
                view.manageGenericError(it)
            }
            .addTo(disposables)
    }

    private fun onGetReferralStatus(response: ReferralResponse) {
        // A null formatted amount is shown as an empty string.
        view.showReferral(response.canRefer, response.referralRewardInviterAmountFormatted.orEmpty())
    }

    /**
     * The profile must be stored before the view calls, because later steps such as applyCardState
     * read this field.
     */
    private fun onProfile(profile: Profile) {
        this.profile = profile
        view.showName(profile.name)
        // Only a null username hides the row. An empty string is still passed to showUsername.
        profile.username?.let {
            view.showUsername(it)
            view.showUsernameSection()
        } ?: run {
            view.hideUsername()
        }
        view.showPicture(profile.pictureURL)
        view.showBadge(profile.badge)
    }

    private fun showBusinessKyc(constants: Constants) {
        // The row is visible exactly when the constants carry a business KYC webview address.
        view.showBusinessKyc(constants.businessKycWebview != null)
        view.refreshBusinessSection()
    }

    /**
     * Zips the profile with a check for the compliance-rows flag. If either source completes
     * empty, no verification state is shown.
     */
    fun initVerificationStatus() {
        val profileSource = profileDataStore.getProfile()
        val featureFlagsSource = profileDataStore.featureFlags()
        Maybe.zip(profileSource, featureFlagsSource) { profile, featureFlags ->
            Pair(
                profile,
                featureFlags.contains("settings_additional_profile_data_android")
            )
        }
            .subscribeNewThreadObserveMain()
            .subscribe({
                showVerificationStatus(
                    it.first.verificationStatus,
                    it.first.pendingActions,
                    it.second
                )
            }) {
                view.manageGenericError(it)
            }
            .addTo(disposables)
    }

    /**
     * Keeps only the pending actions whose action is non-null before deciding the state.
     */
    private fun showVerificationStatus(
        status: String?,
        pendingActions: List<PendingAction>,
        isComplianceRowsFeatureFlagOn: Boolean
    ) {
        val actions: MutableList<Action> = ArrayList()
        pendingActions.forEach { it.action?.let(actions::add) }
        when {
            // The pending check runs first. COMPLETED with an IDV action and the flag on shows
            // incomplete. COMPLETED with the flag off shows complete. COMPLETED with the flag on
            // but no IDV action falls through to showVerifyIdentity, as does any unknown or null
            // status.
            shouldShowPendingState(status, actions, isComplianceRowsFeatureFlagOn) -> view.showVerificationIncomplete()
            isCompletedWithoutRows(status, isComplianceRowsFeatureFlagOn) -> view.showVerificationComplete()
            else -> view.showVerifyIdentity()
        }
    }

    private fun isCompletedWithoutRows(status: String?, isComplianceRowsFeatureFlagOn: Boolean) =
        status == "COMPLETED" && !isComplianceRowsFeatureFlagOn

    /**
     * && binds tighter than ||, so only the COMPLETED case needs an IDV action and the flag.
     * PENDING, NONE and FAILED always count as pending.
     */
    private fun shouldShowPendingState(
        status: String?,
        pendingActions: List<Action>,
        isComplianceRowsFeatureFlagOn: Boolean
    ) =
        status == "COMPLETED" && hasIdvAction(pendingActions) && isComplianceRowsFeatureFlagOn ||
                status == "PENDING" ||
                status == "NONE" ||
                status == "FAILED"

    private fun hasIdvAction(pendingActions: List<Action>) =
        pendingActions.contains(Action.REQUEST_PARTIAL_IDV) || pendingActions.contains(Action.REQUEST_FULL_IDV)

    private fun showBalance(totalEarned: TxBalance?) {
        // Catches a missing balance and the -1 fallback from loadRewardsBalance.
        if (totalEarned == null || totalEarned.value < 0) {
            view.showBalanceUnavailable()
        } else {
            if (totalEarned.value == 0L) {
                hasBalance = false
                view.showZeroBalance()
            } else {
                hasBalance = true
                // The amount is passed unchanged, with its currency symbol, to
                // CurrencyFormatter.formatCurrencyMinor.
                view.showBalanceAmount(
                    CurrencyFormatter.formatCurrencyMinor(
                        totalEarned.value,
                        totalEarned.currencySymbol
                    )
                )
            }
        }
    }

    /**
     * Appends the username unchanged to a fixed base address. shareProfileLink calls it only for
     * non-blank names.
     */
    private fun buildProfileUrl(username: String) =
        StringBuilder()
            .append("https://profiles.example/")
            .append(username)
            .toString()

    private fun updateAccountDetails(profile: Profile, featureFlags: List<String>) {
        val isIdentityVerified = profile.verificationStatus == "COMPLETED"
        // A null or empty IBAN both count as not assigned.
        val hasIbanAssigned = profile.iban?.isEmpty() == false
        val isFeatureFlagOn = featureFlags.contains("show_user_account_details")
        // All three conditions are required. For example, a COMPLETED status with an IBAN but no
        // show_user_account_details flag hides the details.
        if (isIdentityVerified && hasIbanAssigned && isFeatureFlagOn) {
            view.showAccountDetails()
        } else {
            view.hideAccountDetails()
        }
    }

    companion object Factory {

        /**
         * Builds the presenter with each repository's create() and the shared preference and
         * analytics instances.
         */
        fun create(ui: SettingsView): SettingsPresenter {
            return SettingsPresenter(
                ui,
                SettingsRepository.create(),
                ProfileRepository.create(),
                ReferralRepository.create(),
                AppPreferences.getInstance(),
                AnalyticsTracker.getInstance(),
                RewardsRepository.create()
            )
        }
    }

}
