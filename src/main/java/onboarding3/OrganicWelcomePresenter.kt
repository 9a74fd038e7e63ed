/*
 * Drives an onboarding welcome screen with enter-code and continue buttons and an optional promo
 * code. Each click is logged to analytics before the view is told to move on. loadTitle passes the
 * stored profile's first name, possibly null, straight to the view. checkPromoCodeVisibility
 * reveals the promo code only when the remote feature flags contain one specific flag. Both
 * streams report failures through showError and add their subscriptions to the base presenter's
 * disposables.
 */
package onboarding3

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo

class OrganicWelcomePresenter(
    override val ui: OrganicWelcomeView,
    private val profileDataStore: ProfileRepository,
    private val analyticsTracker: AnalyticsTracker
) :
    BasePresenter<OrganicWelcomePresenter.OrganicWelcomeView>(ui) {
    interface OrganicWelcomeView : BasePresenter.BaseView {
        fun showError(error: Throwable)
        fun setTitle(title: String?)
        fun showEnterCode()
        fun showPromoCode()
        fun showContinue()
    }

    fun onEnterCodeClick() {
        analyticsTracker.trackEvent("onboarding_organic_welcome_enter_code" /* eventName */)
        ui.showEnterCode()
    }

    fun onContinueClick() {
        analyticsTracker.trackEvent("onboarding_organic_welcome_continue" /* eventName */)
        ui.showContinue()
    }

    fun loadTitle() {
        val profileObservable =
            profileDataStore.localProfile().subscribeNewThreadObserveMain()
        profileObservable.subscribe({ result ->
            ui.setTitle(result.firstName)
        }, { ui.showError(it) }).addTo(disposables)
    }

    fun checkPromoCodeVisibility() {
        val featureFlagsObservable =
            profileDataStore.remoteFeatureFlags().subscribeNewThreadObserveMain()
        featureFlagsObservable.subscribe({ result ->
            if (result.contains("mgm_onboarding_referral_code_android")) {
                ui.showPromoCode()
            }
        }, { ui.showError(it) }).addTo(disposables)
    }

    companion object OrganicWelcomeFactory {
        fun create(ui: OrganicWelcomeView): OrganicWelcomePresenter {
            return OrganicWelcomePresenter(
                ui,
                ProfileRepository.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }
}
