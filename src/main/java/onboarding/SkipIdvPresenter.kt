/*
 * Presenter for the screen where a user may skip identity verification: each button logs its own
 * analytics event and then hands navigation to the view. The FAQ link is fetched through
 * SettingsFetcher, and failures are sent to showError.
 */
package onboarding

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.repository.SettingsRepository
import app.settings.SettingsFetcher
import app.user.AuthManager

class SkipIdvPresenter(
        override var ui: SkipIdvView,
        private val settingsDataStore: SettingsRepository,
        private val userDataStore: AuthManager,
        private val analyticsTracker: AnalyticsTracker
) : BasePresenter<SkipIdvPresenter.SkipIdvView>(ui) {
    fun onSkipIdvClicked() {
        analyticsTracker.trackEvent("onboarding_skip_idv_skip_click")

        ui.navigateToHome()
        // Onboarding is marked as shown only on the skip path, after the home navigation call.
        // Verify and FAQ taps leave it untouched.
        userDataStore.setOnboardingShown(true)
    }

    fun onVerifyClicked() {
        analyticsTracker.trackEvent("onboarding_skip_idv_verify_click")

        ui.navigateToVerify()
    }

    fun onFaqClicked() {
        analyticsTracker.trackEvent("onboarding_skip_idv_faq_click")

        // The lookup's subscription goes into the inherited disposables passed here, together with
        // the other presenter subscriptions.
        SettingsFetcher.loadFaqLink(ui::navigateToFaq, ui::showError, settingsDataStore, disposables)
    }

    interface SkipIdvView : BasePresenter.BaseView {
        fun navigateToHome()
        fun showError(error: Throwable)
        fun navigateToVerify()
        fun navigateToFaq(link: String)
    }

    companion object Factory {
        fun create(ui: SkipIdvView): SkipIdvPresenter {
            val settings = SettingsRepository.create()
            val user = AuthManager.create()
            val analyticsTracker = AnalyticsTracker.getInstance()

            return SkipIdvPresenter(ui, settings, user, analyticsTracker)
        }
    }
}
