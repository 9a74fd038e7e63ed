/*
 * Drives a wallet picker that lists the non-default wallets, lets the user select one row, and
 * hands the matching wallet back to the view. init loads wallets, keeps the filtered list in
 * wallets and builds rows from it, with an optional preselected id. applyListSelection changes
 * which row is selected, and notifySelectedWallet maps the selected row back to its wallet by id.
 * Every assignment to rows goes through its setter, which enables or disables the action.
 */
package app.wallet.ui

import app.base.GenericErrorListener
import app.base.Presenter
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.utils.CurrencyFormatter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import text.TextValue
import app.wallet2.WalletRepository

class WalletSelectPresenter(
    ui: WalletSelectView,
    walletsDataStore: WalletRepository
) : Presenter<WalletSelectPresenter.WalletSelectView>(ui) {

    interface WalletSelectView : GenericErrorListener {
        fun showLoading()
        fun hideLoading()
        fun showRows(rows: List<WalletSelectAdapter.WalletItem>)
        fun closeScreen()
        fun onWalletSelected(wallet: WalletInfo)
        fun setActionEnabled(enabled: Boolean)
    }

    private val walletStore: WalletRepository = walletsDataStore
    var rows: List<WalletSelectAdapter.WalletItem> = emptyList()
        set(value) {
            field = value
            updateSelectionState(value)
        }
    /**
     * Kept beside rows so notifySelectedWallet can return the full WalletInfo, since rows hold
     * only display fields and the id.
     */
    var wallets: List<WalletInfo> = emptyList()

    fun applyListSelection(listId: String) {
        rows = rows.map {
            it.copy(
                isSelected = it.listId == listId,
            )
        }
        ui.showRows(rows)
    }

    fun init(selectedWalletId: String?) {
        walletStore.getWallets()
            .map { wallets -> wallets.wallets.filter { !it.isDefault } }
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(
                { wallets ->
                    this.wallets = wallets
                    rows = buildRows(wallets, selectedWalletId)
                    ui.showRows(rows)
                },
                { error -> ui.manageGenericError(error) },
            )
            .addTo(disposables)
    }

    fun close() {
        ui.closeScreen()
    }

    fun notifySelectedWallet() {
        // Takes the first selected row's walletId. With no selected row the -2 fallback is used,
        // which matches no wallet, so the view is not called.
        val selectedWallet = wallets.firstOrNull { it.id == rows.firstOrNull { row -> row.isSelected }?.walletId ?: -2 }
        selectedWallet?.let { ui.onWalletSelected(it) }
    }

    private fun buildRows(
        wallets: List<WalletInfo>,
        selectedWalletId: String?,
    ): List<WalletSelectAdapter.WalletItem> {
        return wallets.map { wallet ->
            WalletSelectAdapter.WalletItem(
                listId = "wallet_row_${wallet.id}",
                walletId = wallet.id,
                icon = wallet.emoji.orEmpty(),
                name = wallet.alias.orEmpty(),
                balance = TextValue(
                    CurrencyFormatter.formatCurrencyMinor(
                        wallet.balance.balance,
                        wallet.balance.asset
                    )
                ),
                showSelector = true,
                isSelected = selectedWalletId == wallet.id,
            )
        }
    }

    private fun updateSelectionState(rows: List<WalletSelectAdapter.WalletItem>) {
        ui.setActionEnabled(rows.any { it.isSelected })
    }

    companion object {
        fun create(ui: WalletSelectView) = WalletSelectPresenter(ui, WalletRepository.create())
    }
}
