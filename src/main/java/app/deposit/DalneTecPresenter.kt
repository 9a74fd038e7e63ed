/*
 * Sends a DalneTec request through the deposit repository and turns a usable response into a
 * success dialog. tryAgain runs the request on a new thread, observes it on main, and shows
 * loading on subscribe. An empty response or an error calls showError; the subscription joins the
 * presenter's disposables. On success, handleSuccess formats the minimum balance and the amount in
 * the response asset, records an analytics event, and then passes the dialog config to showResult.
 */
package app.deposit

import app.analytics.AnalyticsTracker
import app.dalnetec.DalneTecSuccessDialogMapper
import app.base.Presenter
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.data.model.deposit.DalneTecResponse
import com.melletix.data.model.groups.Amount
import com.melletix.utils.CurrencyFormatter
import deposit2.DepositRepository
import success.SuccessOperationConfig

class DalneTecPresenter(
    ui: DalneTecView,
    private val depositDataStore: DepositRepository,
    private val analyticsTracker: AnalyticsTracker
) : Presenter<DalneTecPresenter.DalneTecView>(ui) {

    companion object {
        fun create(ui: DalneTecView) =
            DalneTecPresenter(
                ui,
                DepositRepository.create(),
                AnalyticsTracker.getInstance()
            )
    }

    fun tryAgain(request: DalneTecRequest) {
        depositDataStore
            .setDalneTec(request)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .subscribe(
                {
                    if (!it.isEmpty()) {
                        handleSuccess(it)
                    } else {
                        ui.showError()
                    }
                },
                { ui.showError() }
            ).addTo(disposables)
    }

    private fun handleSuccess(response: DalneTecResponse) {
        // Requires minBalanceAmount, amount and asset to be non-null in any non-empty response,
        // because each is asserted with !! before formatting.
        val config = response.run {
            DalneTecSuccessDialogMapper.mapToSuccessDialog(
                CurrencyFormatter.formatAmount(Amount(minBalanceAmount!!, asset!!)),
                CurrencyFormatter.formatAmount(Amount(amount!!, asset!!))
            )
        }
        analyticsTracker.trackRaw("auto_add_money_success")
        ui.showResult(config)
    }

    interface DalneTecView : Presenter.ViewHost {
        fun showLoading()
        fun showResult(config: SuccessOperationConfig)
        fun showError()
    }
}
