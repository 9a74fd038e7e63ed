/*
 * Drives a welcome screen: loadTitle reads the locally stored profile and shows its first name as
 * the title, and a welcome-steps click is logged to analytics before the view reacts.
 * Subscriptions go into the base presenter's disposables, and the companion wires in the default
 * repository and tracker.
 */
package onboarding3

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo

class MgmWelcomePresenter(
    override val ui: MgmWelcomeView,
    private val profileDataStore: ProfileRepository,
    private val analyticsTracker: AnalyticsTracker
) :
    BasePresenter<MgmWelcomePresenter.MgmWelcomeView>(ui) {
    interface MgmWelcomeView : BasePresenter.BaseView,
        GenericErrorListener {
        fun setTitle(title: String)
        fun showWelcomeSteps()
    }

    fun onWelcomeStepsClick() {
        analyticsTracker.trackEvent("mgm_onboarding_welcome_steps_click" /* eventName */)
        ui.showWelcomeSteps()
    }

    fun loadTitle() {
        val profileObservable =
            profileDataStore.localProfile().subscribeNewThreadObserveMain()
        val error: Function1<Throwable, Unit> = ui::manageGenericError
        // A null first name becomes an empty string, because setTitle takes a non-null String.
        profileObservable.subscribe({ result ->
            ui.setTitle(result.firstName ?: "")
        }, { error.invoke(it) }).addTo(disposables)
    }

    companion object MgmWelcomeFactory {
        fun create(ui: MgmWelcomeView): MgmWelcomePresenter {
            return MgmWelcomePresenter(
                ui,
                ProfileRepository.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }
}
