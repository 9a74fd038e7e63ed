/*
 * Handles the wallet more-actions menu. Each of the three clicks opens its screen on the view
 * first and then logs its own analytics event. The factory supplies the tracker from
 * AnalyticsTracker.getInstance().
 */
package app.wallet.options

import app.analytics.AnalyticsTracker
import app.base.Presenter

class WalletMoreActionsPresenter(
    ui: WalletMoreActionsView,
    private val analyticsTracker: AnalyticsTracker,
) : Presenter<WalletMoreActionsPresenter.WalletMoreActionsView>(ui) {

    fun onSettingsClicked() {
        ui.openSettings()
        analyticsTracker.trackEvent("mw_more_actions_settings_click")
    }

    fun onAddMoneyClicked() {
        ui.openAddMoney()
        analyticsTracker.trackEvent("mw_more_actions_add_money_click")
    }

    fun onMoveMoneyClicked() {
        ui.openMoveMoney()
        analyticsTracker.trackEvent("mw_more_actions_move_money_click")
    }

    companion object Factory {
        fun create(ui: WalletMoreActionsView): WalletMoreActionsPresenter =
            WalletMoreActionsPresenter(
                ui,
                AnalyticsTracker.getInstance(),
            )
    }

    /**
     * Navigation callbacks, one for each menu click.
     */
    interface WalletMoreActionsView : Presenter.ViewHost {
        fun openSettings()

        fun openAddMoney()

        fun openMoveMoney()
    }
}
