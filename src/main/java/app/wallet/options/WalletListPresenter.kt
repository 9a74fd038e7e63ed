/*
 * Presents the wallet list screen. It loads wallets on resume or refresh and stores the last
 * response. It then renders either the masked totals or the balances, followed by either the
 * non-default wallets or an empty state. The hide-balance flag lives only in this presenter and
 * starts false. Toggling it re-renders the stored response, so a toggle before any load succeeds
 * only masks or unmasks. Clicks are forwarded to the view, and all but the wallet click and back
 * click are tracked in analytics.
 */
package app.wallet.options

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo
import app.wallet2.WalletRepository
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.multiwallets.WalletsResponse

class WalletListPresenter(
    ui: WalletListView,
    private val dataStore: WalletRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val profileDataStore: ProfileRepository
) : Presenter<WalletListPresenter.WalletListView>(ui) {

    companion object Factory {
        fun create(ui: WalletListView): WalletListPresenter =
            WalletListPresenter(
                ui,
                WalletRepository.create(),
                AnalyticsTracker.getInstance(),
                ProfileRepository.create()
            )

        private const val ANALYTICS_EVENT_TOGGLE_HIDE_BALANCE = "mw_entry_point_hide_balance_click"
        private const val ANALYTICS_EVENT_OPEN_CREATE_WALLET = "mw_entry_point_create_wallet_click"
        private const val ANALYTICS_EVENT_OPEN_NEW_WALLETS_INFO = "mw_entry_point_info_click"
        private const val ANALYTICS_EVENT_OPEN_MORE_ACTIONS = "mw_entry_point_more_actions_click"
    }

    interface WalletListView : Presenter.ViewHost {
        fun openWallet(walletInfo: WalletInfo)
        fun openInfo()
        fun maskBalance()
        fun unmaskBalance()
        fun showError(throwable: Throwable)
        fun hideLoading()
        fun showLoading()
        fun openCreateWallet()
        fun openMoreActions()
        fun goBack()
        fun showWallets(wallets: List<WalletItem>, hidden: Boolean)
        fun showBalances(subwalletsBalance: Balance, totalBalance: Balance)
        fun showMaskedTotals()
        fun showEmptyStateNames(names: List<String>)
    }

    /**
     * Passed to render and to showWallets on each render, so balances and rows follow the same
     * mask state.
     */
    private var balanceHidden: Boolean = false
    /**
     * Stays null until a load succeeds, so onToggleHideBalance skips re-rendering.
     */
    private var lastResponse: WalletsResponse? = null
    /**
     * Drops the default wallet. For example, [default, A, B] becomes items for A and B.
     */
    private fun List<WalletInfo>.toNonDefaultItems(): List<WalletItem> {
        return filter { !it.isDefault }
            .map { WalletItem(it) }
            .toMutableList()
    }

    fun onResume() {
        loadWallets()
    }

    fun onRefresh() {
        loadWallets()
    }

    private fun loadWallets() {
        dataStore.getWallets()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                setResponse(it)
                // The response is stored before rendering, so a later toggle re-renders this same
                // data.
                render(it, isBalanceHidden)
            }, {
                ui.showError(it)
            })
            .addTo(disposables)
    }

    private fun render(response: WalletsResponse, balanceHidden: Boolean) {
        if (balanceHidden) {
            // When hidden, only the masked totals are shown and the response's balances are not
            // passed to the view.
            ui.showMaskedTotals()
        } else {
            ui.showBalances(response.subwalletsBalance, response.totalBalance)
        }
        // Only the default wallet exists: show the empty state instead of a list
        if (response.wallets.all { it.isDefault }) {
            showEmptyState2()
        } else {
            ui.showWallets(response.wallets.toNonDefaultItems(), balanceHidden)
        }
    }

    /**
     * Fetches names from featureFlags and shows them as the empty state. Errors go to showError,
     * and the subscription is added to the presenter's disposables.
     */
    fun showEmptyState2() {
        profileDataStore.featureFlags()
            .subscribeNewThreadObserveMain()
            .subscribe({
                ui.showEmptyStateNames(it)
            }, ui::showError)
            .addTo(disposables)
    }

    fun onToggleHideBalance() {
        // The flag is flipped before anything else, so masking, unmasking and the re-render all
        // use the new value.
        balanceHidden = !balanceHidden

        analyticsTracker.trackEventAttributes(ANALYTICS_EVENT_TOGGLE_HIDE_BALANCE)

        if (balanceHidden) {
            ui.maskBalance()
        } else {
            ui.unmaskBalance()
        }

        // The stored response is re-rendered so the totals and the rows' hidden flag match the new
        // state.
        lastResponse?.let {
            render(it, balanceHidden)
        }
    }

    fun onCreateWalletClick() {
        ui.openCreateWallet()
        analyticsTracker.trackEventAttributes(ANALYTICS_EVENT_OPEN_CREATE_WALLET)
    }

    fun onWalletClick(walletInfo: WalletInfo) {
        ui.openWallet(walletInfo)
        // No event
    }

    fun onInfoClick() {
        ui.openInfo()
        analyticsTracker.trackEventAttributes(ANALYTICS_EVENT_OPEN_NEW_WALLETS_INFO)
    }

    fun onMoreActionsClick() {
        ui.openMoreActions()
        analyticsTracker.trackEventAttributes(ANALYTICS_EVENT_OPEN_MORE_ACTIONS)
    }

    fun onBackClick() {
        ui.goBack()
    }

    val isBalanceHidden: Boolean get() = balanceHidden

    /**
     * Public and nullable. Setting null stops toggles from re-rendering until the next successful
     * load.
     */
    fun setResponse(response: WalletsResponse?) {
        lastResponse = response
    }
}
