/*
 * Maps the two buttons of the withdrawal methods sheet to view callbacks and logs a separate
 * analytics event before each one. A transfer request opens the transfer flow, and a withdrawal
 * request opens the withdraw flow. The presenter keeps no state, so each call stands alone.
 */
package app.minors

import app.analytics.AnalyticsTracker
import app.base.BasePresenter

class WithdrawalMethodsPresenter(
    ui: WithdrawalMethodsView,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter<WithdrawalMethodsPresenter.WithdrawalMethodsView>(ui) {

    interface WithdrawalMethodsView : BasePresenter.BaseView {
        fun openTransfer()
        fun openWithdraw()
    }

    fun requestTransfer() {
        val tag ="minor_odd_non_core_p2p"
        analyticsTracker.trackEvent(tag)

        ui.openTransfer()
    }

    fun requestWithdrawal() {
        val tag = "minor_noncore_withdrawing_existing_click"
        analyticsTracker.trackEvent(tag)
        ui.openWithdraw()
    }
    companion object {

        fun create(
            ui: WithdrawalMethodsView,
            analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance(),
        ): WithdrawalMethodsPresenter {
            return WithdrawalMethodsPresenter(ui, analyticsTracker)
        }
    }
}
