/*
 * Drives a reward welcome screen: loadTitle shows the stored profile's first name as the title and
 * routes failures to the view's generic error handling, and a next click is logged to analytics
 * before the view advances. Subscriptions go into the base presenter's disposables, and the
 * companion builds a presenter with the default repository and tracker.
 */
package onboarding3

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo

class RewardWelcomePresenter(
    override val ui: RewardWelcomeView,
    private val profileDataStore: ProfileRepository,
    private val analyticsTracker: AnalyticsTracker
) :
    BasePresenter<RewardWelcomePresenter.RewardWelcomeView>(ui) {
    interface RewardWelcomeView : BasePresenter.BaseView,
        GenericErrorListener {
        fun setTitle(title: String)
        fun showNext()
    }

    fun onNextClick() {
        analyticsTracker.trackEvent("reward_onboarding_welcome_next_click" /* eventName */)
        ui.showNext()
    }

    fun loadTitle() {
        val profileObservable =
            profileDataStore.localProfile().subscribeNewThreadObserveMain()
        val error: Function1<Throwable, Unit> = ui::manageGenericError
        // A null first name is shown as an empty string, since setTitle needs a non-null String.
        profileObservable.subscribe({ result ->
            ui.setTitle(result.firstName ?: "")
        }, { error.invoke(it) }).addTo(disposables)
    }

    companion object RewardWelcomeFactory {
        fun create(ui: RewardWelcomeView): RewardWelcomePresenter {
            return RewardWelcomePresenter(
                ui,
                ProfileRepository.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }
}
