/*
 * Presenter for the screen before identity verification: it logs an analytics event for each
 * button and turns taps and returned result codes into view navigation. A feature-flag lookup
 * stores a boolean that decides whether Next sends the user to main or down the proceedToNext
 * path, so fetchScaFlag should finish before onNextClicked relies on it. The FAQ link is loaded
 * through SettingsFetcher with the settings repository and the presenter's disposables, and errors
 * go to showError or manageGenericError.
 */
package onboarding

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.repository.SettingsRepository
import app.rx.addTo
import app.settings.SettingsFetcher
import app.user.AuthManager

class PrepareIdvPresenter(
        override var ui: PrepareIdvView,
        private val settingsDataStore: SettingsRepository,
        private val userDataStore: AuthManager,
        private val profileDataStore: ProfileRepository,
        private val analyticsTracker: AnalyticsTracker
) : BasePresenter<PrepareIdvPresenter.PrepareIdvView>(ui) {

    /**
     * Stays false until fetchScaFlag succeeds, so earlier Next taps take proceedToNext, and a
     * failed fetch leaves it unchanged.
     */
    private var scaFlag = false

    fun fetchScaFlag() {
        profileDataStore.featureFlags().subscribeNewThreadObserveMain()
                .subscribe(
                        { list ->
                            val scaOnboarding = list.contains("sca_onboarding_mandatory_android")

                            // True only when the flag list holds the mandatory onboarding entry
                            // and there is no pending passcode. If either condition fails, the
                            // flag is false.
                            setScaFlag(scaOnboarding && !userDataStore.hasPendingPasscode())
                        }, ui::manageGenericError)
                .addTo(disposables)
    }

    fun onNextClicked() {
        if(scaFlag) {
            ui.navigateToMain()
        } else {
            proceedToNext()
        }
    }

    /**
     * Any code other than the two handled here is ignored, and 1728 behaves exactly like a Next
     * tap.
     */
    fun onResultCode(resultCode: Int) {
        when (resultCode) {
            1728 -> onNextClicked()
            5410 -> ui.showIdvReminder()
        }
    }

    fun onVerifyWhyClicked() {
        analyticsTracker.trackEvent("onboarding_prepare_idv_why_verify_click")

        ui.navigateToVerifyWhy()
    }

    fun onSkipClicked() {
        analyticsTracker.trackEvent("onboarding_prepare_idv_skip_click")

        ui.navigateToSkip()
    }

    fun onVerifyClicked() {
        analyticsTracker.trackEvent("onboarding_prepare_idv_verify_click")

        ui.navigateToVerify()
    }

    fun proceedToNext() {
        val pendingDeeplink = userDataStore.deviceId
        if (pendingDeeplink.isNotEmpty()) {
            userDataStore.clearPasscode()
            ui.navigateToDeeplink(pendingDeeplink)
        } else {
            ui.navigateToHome()
        }
    }

    fun onFaqClicked() {
        analyticsTracker.trackEvent("onboarding_prepare_idv_faq_click")

        SettingsFetcher.loadFaqLink(ui::navigateToFaq, ui::showError, settingsDataStore, disposables)
    }

    /**
     * The only writer of scaFlag, called from the success path of fetchScaFlag and open to direct
     * callers.
     */
    fun setScaFlag(flag: Boolean) {
        scaFlag = flag
    }

    interface PrepareIdvView : BasePresenter.BaseView, GenericErrorListener {
        fun showIdvReminder()
        fun showError(error: Throwable)
        fun navigateToVerify()
        fun navigateToFaq(link: String)
        fun navigateToMain()
        fun navigateToHome()
        fun navigateToVerifyWhy()
        fun navigateToDeeplink(deeplink: String)
        fun navigateToSkip()
    }

    companion object Factory {
        fun create(ui: PrepareIdvView): PrepareIdvPresenter {
            val settings = SettingsRepository.create()
            val user = AuthManager.create()
            val profile = ProfileRepository.create()
            val analyticsTracker = AnalyticsTracker.getInstance()

            return PrepareIdvPresenter(ui, settings, user, profile, analyticsTracker)
        }
    }
}
