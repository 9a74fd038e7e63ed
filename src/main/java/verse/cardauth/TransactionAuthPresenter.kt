/*
 * Shows a transaction's details and sends the user's confirm or decline decision to the
 * repository. onTxInfoLoaded must run first, because sendDecision reads the lateinit info and
 * would throw if it were not yet set. Each decision logs an analytics event. The respondToTx call
 * then shows loading when subscribed, routes success to the success or decline screen, and routes
 * failure through handleAuthError.
 */
package verse.cardauth

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.hasApiError as hasErrorType
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.subscribeWithCompletionAction
import app.rx.addTo
import app.verse.card.GalvoRiaRepository
import com.melletix.R
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import success.SuccessOperationConfig
import text.ResourceText

class TransactionAuthPresenter(
        ui: TransactionAuthView,
        private val galvoRiaDataStore: GalvoRiaRepository,
        private val analyticsTracker: AnalyticsTracker
) : Presenter<TransactionAuthPresenter.TransactionAuthView>(ui) {
    /**
     * Set only by onTxInfoLoaded; its requestId is the id that sendDecision responds to.
     */
    lateinit var info: GalvoRiaTxInfo

    companion object {
        fun create(ui: TransactionAuthView): TransactionAuthPresenter {
            return TransactionAuthPresenter(ui, GalvoRiaRepository.create(), AnalyticsTracker.getInstance())
        }
    }


    interface TransactionAuthView: Presenter.ViewHost {
        fun showLoading()
        fun hideLoading()
        fun showError(e: Throwable)
        fun showTxDetails(txInfo: GalvoRiaTxInfo)
        fun showSuccessScreen(config: SuccessOperationConfig)
        fun showDeclineScreen()
        fun showErrorScreen()
        fun showTokenExpired()
    }

    fun onTxInfoLoaded(info: GalvoRiaTxInfo) {
        this.info = info
        ui.showTxDetails(info)
    }

    fun onConfirmClicked() {
        // The event is logged before sendDecision, so it is recorded even when no request is sent.
        analyticsTracker.trackRaw("tx_authorization_details_confirm")
        sendDecision(true)
    }

    fun onDeclineClicked() {
        analyticsTracker.trackRaw("tx_authorization_details_decline")
        sendDecision(false)
    }

    private fun sendDecision(confirmed: Boolean) {
        // With a null requestId nothing is sent and the view does not change.
        info.requestId?.let {
            galvoRiaDataStore.respondToTx(it, confirmed)
                    .subscribeNewThreadObserveMain()
                    .doOnSubscribe { ui.showLoading() }
                    .subscribeWithCompletionAction { ui.hideLoading() }
                    .subscribe({
                        if (confirmed) {
                            ui.showSuccessScreen(buildSuccessScreen())
                        } else {
                            ui.showDeclineScreen()
                        }
                    }, { handleAuthError(it) })
                    .addTo(disposables)
        }
    }

    private fun handleAuthError(e: Throwable) {
        // An expired token gets its own screen; every other failure shows the error and then the
        // generic error screen.
        if (e.hasErrorType(APIErrorType.ERR_CARDINAL_AUTH_TX_TOKEN_EXPIRED)) {
            ui.showTokenExpired()
        } else {
            ui.showError(e)
            ui.showErrorScreen()
        }
    }

    private fun buildSuccessScreen(): SuccessOperationConfig {
        // Built only when a confirmation succeeds.
        return SuccessOperationConfig(
                title = ResourceText(R.string.verse_card_auth_transaction_success_screen_title),
                description = ResourceText(R.string.verse_card_auth_transaction_success_screen_subtitle),
                primaryAction = ResourceText(R.string.action_got_it),
                image = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_br),
                screenName = "transaction_authorization_succeed"
        )
    }
}
