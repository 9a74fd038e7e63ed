/*
 * Drives the plastic card activation screen. The view stores the card id in pendingCardId, then
 * activateCard sends that id to the card repository on a new thread and handles the result on the
 * main thread. Loading is shown on subscribe and hidden by the completion action. Success shows a
 * fixed success screen, and errors go to the view's generic error handler. onActivateClicked never
 * touches the repository: it only records an analytics event and notifies the view.
 */
package app.galvoria

import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.subscribeWithCompletionAction as applyCompletionAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import text.ResourceText
import app.verse.card.GalvoRiaRepository
import com.melletix.R
import success.SuccessOperationConfig

class GalvoRiaActivationPresenter(ui: GalvoRiaActivationPresenter.GalvoRiaActivationView,
                                   private val galvoRiaDataStore: GalvoRiaRepository,
                                   private val analyticsTracker: AnalyticsTracker)
    : Presenter<GalvoRiaActivationPresenter.GalvoRiaActivationView>(ui)
{
    /**
     * Null until the caller sets it, and activateCard silently does nothing while it is null.
     */
    var pendingCardId: String? = null

    companion object {
        /**
         * Wires the view to a default repository and the shared analytics tracker instance.
         */
        fun create(ui: GalvoRiaActivationView): GalvoRiaActivationPresenter {
            return GalvoRiaActivationPresenter(
                    ui,
                    GalvoRiaRepository.create(),
                    AnalyticsTracker.getInstance()
            )
        }
    }

    /**
     * A new config is built on each success, and screenName labels the success screen.
     */
    private fun buildSuccessScreen() = SuccessOperationConfig(
            ResourceText(R.string.order_card_successful_step_title),
            image = SuccessOperationConfig.AvatarImage(R.drawable.ic_galvoria_black_br, -2, R.color.verse_white),
            primaryAction = ResourceText(R.string.action_got_it),
            screenName = "plastic_delivery_activation_success"
    )

    internal fun activateCard() {
        // No request is made and no loading is shown when the id is null.
        pendingCardId?.let { id ->
            galvoRiaDataStore.disableCard(id)
                    .subscribeNewThreadObserveMain()
                    .doOnSubscribe {
                        ui.showLoading()
                    }.applyCompletionAction {
                        ui.hideLoading()
                    }.subscribe({
                        ui.showScreen(buildSuccessScreen())
                    }, ui::manageGenericError).addTo(disposables)
        }
    }

    internal fun onActivateClicked() {
        analyticsTracker.trackEvent("plastic_card_activate")
        ui.onCardActivated()
    }

    interface GalvoRiaActivationView : GenericErrorListener {
        fun showLoading()
        fun hideLoading()
        fun showScreen(screen: SuccessOperationConfig)
        fun onCardActivated()
    }
}
