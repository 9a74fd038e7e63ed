/*
 * Drives the card deletion screen. It checks the card balance to choose which message to show,
 * removes the card on request, and reports the result through a success dialog and analytics. Each
 * request shows loading when subscribed and hides it through doOnErrorOrSuccessAction. Every
 * subscription is added to the base presenter's disposables.
 */
package galvoria

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.verse.card.GalvoRiaRepository
import com.melletix.R
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.profile.ProfileRepository
import text.ResourceText
import app.rx.addTo
import success.SuccessOperationConfig

class GalvoRiaDeletePresenter(
    ui: GalvoRiaDeletePresenter.View,
    private val analyticsTracker: AnalyticsTracker,
    private val galvoRiaDataStore: GalvoRiaRepository,
    private val profileDataStore: ProfileRepository
) : BasePresenter<GalvoRiaDeletePresenter.View>(ui) {

    interface View : GenericErrorListener {
        fun showDialog(config: SuccessOperationConfig)
        fun navigateBack()
        fun showNonZeroBalanceMessage()
        fun hideLoading()
        fun showLoading()
        fun dismissDialog()
        fun showZeroBalanceMessage()

    }

    fun onCloseClicked() {
        ui.navigateBack()
    }

    /**
     * Only a balance of exactly 0 shows the zero-balance message. Any other value, negative ones
     * included, shows the non-zero message. Errors go to showFatalError.
     */
    fun observeBalance() {
        this.galvoRiaDataStore.getTxBalance()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { it -> ui.showLoading() }
            .doOnErrorOrSuccessAction { this.ui.hideLoading() }
            .subscribe({ it: TxBalance ->
                if (it.value == 0L) {
                    this.ui.showZeroBalanceMessage()
                } else {
                    this.ui.showNonZeroBalanceMessage()
                }
            }, { it: Throwable -> this.ui.showFatalError(it) })
            .addTo(disposables)
    }

    /**
     * Records the declined confirmation with answer false before the dialog is closed.
     */
    fun onDeleteCancelled() {
        this.trackDeleteConfirmation(false)
        this.ui.dismissDialog()
    }

    /**
     * Takes the card id from observeGalvoRia, removes that card, then loads the profile. The
     * profile value itself is unused and only signals that the chain has finished. Because flatMap
     * runs once per emission, each card that observeGalvoRia emits triggers its own removal,
     * analytics event and success dialog.
     */
    fun deleteCard() {
        this.galvoRiaDataStore.observeGalvoRia()
            .flatMap { it: MasterCardGalvoRia ->
                this.galvoRiaDataStore.removeCard(it.id).toFlowable()
            }
            .flatMap { it: EmptyResponse ->
                this.profileDataStore.profile().toFlowable()
            }.subscribeNewThreadObserveMain()
            .doOnNext { it: Profile ->
                this.analyticsTracker.trackEvent("verse_card_delete_successful")
            }
            .doOnSubscribe { it -> this.ui.showLoading() }
            .doOnErrorOrSuccessAction { this.ui.hideLoading() }
            .subscribe({ it: Profile ->
                this.showDeleteSuccess()
            }, { it: Throwable -> this.ui.showFatalError(it) })
            .addTo(this.disposables)
    }

    /**
     * Clears the repository caches before the dialog is shown. The confirmation with answer true
     * is tracked last, after the dialog has been requested.
     */
    private fun showDeleteSuccess() {
        this.analyticsTracker.trackCompleted("mc_deleted")
        this.galvoRiaDataStore.clearCaches()

        val dialogConfig = SuccessOperationConfig(
            title = ResourceText(R.string.verse_card_delete_card_successfully_title),
            description = ResourceText(R.string.verse_card_delete_card_successfully_subtitle),
            primaryAction = ResourceText(R.string.action_got_it),
            image = SuccessOperationConfig.AvatarImage(R.drawable.ic_card_br)
        )
        this.ui.showDialog(dialogConfig)
        trackDeleteConfirmation(true)
    }

    /**
     * Sends the answer as the only attribute of the confirmation event. This event is shared by
     * the cancel path and the success path.
     */
    private fun trackDeleteConfirmation(answer: Boolean) {
        val attributes = mutableMapOf<String, Any>().apply {
            put("answer", answer)
        }
        analyticsTracker.trackEventAttributes("verse_card_delete_confirmation", attributes)
    }

    companion object {
        /**
         * Uses the shared AnalyticsTracker instance and repositories from their create()
         * factories.
         */
        fun createPresenter(ui: View) = GalvoRiaDeletePresenter(
            ui,
            AnalyticsTracker.getInstance(),
            GalvoRiaRepository.create(),
            ProfileRepository.create(),
        )
    }
}
