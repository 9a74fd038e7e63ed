/*
 * Drives a screen where the user picks one non-default wallet to receive round-ups and then turns
 * round-up on for it. init loads wallets from the repository and turns the non-default ones into
 * rows. applyListSelection marks one row selected, and setRows keeps the action button's enabled
 * state in step with that selection. onWalletSelected sends an edit for the selected row and, on
 * success, asks the view to show a success screen. The rows list is the only state, and
 * onWalletSelected reads it, so the edit is only sent once init has produced rows and one of them
 * has been selected.
 */
package app.wallet.ui

import app.base.GenericErrorListener
import app.base.Presenter
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletEditRequest
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.roundup.RoundUpSettingsData
import com.melletix.utils.CurrencyFormatter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import success.SuccessOperationConfig
import text.ResourceText
import text.TextValue
import app.wallet2.WalletRepository

class RoundUpPresenter(
    ui: RoundUpView,
    walletsDataStore: WalletRepository
) : Presenter<RoundUpPresenter.RoundUpView>(ui) {

    interface RoundUpView : GenericErrorListener {
        fun showLoading()
        fun hideLoading()
        fun showPicker()
        fun showRows(rows: List<WalletSelectAdapter.WalletItem>)
        fun showSelectedRows(rows: List<WalletSelectAdapter.WalletItem>)
        fun showEmptyState()
        fun showSuccess(config: SuccessOperationConfig)
        fun setActionEnabled(enabled: Boolean)
        fun showContent()
        fun dismiss()
        fun openAddWallet()
    }

    companion object {
        fun create(ui: RoundUpView) = RoundUpPresenter(ui, WalletRepository.create())
    }

    private val walletStore: WalletRepository = walletsDataStore
    /**
     * Current rows as last shown. Replace it only through setRows so the action button's enabled
     * state follows the selection.
     */
    private var rows: List<WalletSelectAdapter.WalletItem> = emptyList()

    fun onAddWalletClicked() {
        ui.openAddWallet()
    }

    /**
     * Selects the row whose listId matches and deselects all others. For example, rows
     * wallet_row_a and wallet_row_b with listId wallet_row_b leave only b selected. An unknown id
     * clears every selection and disables the action.
     */
    fun applyListSelection(listId: String) {
        setRows(rows.map { it.copy(isSelected = it.listId == listId) })
        ui.showSelectedRows(rows)
    }

    fun retry() {
        ui.showPicker()
    }

    fun setRows(value: List<WalletSelectAdapter.WalletItem>) {
        rows = value
        updateSelectionState(value)
    }

    fun init() {
        walletStore.getWallets()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(
                { wallets -> handleWallets(wallets.wallets) },
                { error -> ui.manageGenericError(error) },
            )
            .addTo(disposables)
    }

    fun onDismiss() {
        ui.dismiss()
    }

    fun onClose() {
        ui.showContent()
    }

    fun onWalletSelected() {
        // With no selected row this finds nothing and no request is sent. The alias and emoji in
        // the request are taken from the row, so they are the orEmpty values built in buildRows.
        val selectedWallet = rows.firstOrNull { it.isSelected }
        if (selectedWallet != null) {
            walletStore.editWallet(
                selectedWallet.walletId,
                WalletEditRequest(
                    alias = selectedWallet.name,
                    emoji = selectedWallet.icon,
                    roundUp = RoundUpSettingsData(active = true)
                )
            )
                .subscribeNewThreadObserveMain()
                .subscribe(
                    { buildSuccessScreen(selectedWallet) },
                    { error -> ui.manageGenericError(error) },
                )
                .addTo(disposables)
        }
    }

    private fun buildSuccessScreen(wallet: WalletSelectAdapter.WalletItem) {
        ui.showSuccess(
            SuccessOperationConfig(
                title = ResourceText(R.string.roundup_success_title),
                description = ResourceText(
                    R.string.roundup_success_subtitle,
                    wallet.icon,
                    wallet.name
                ),
                primaryAction = ResourceText(R.string.roundup_success_cta),
                secondaryAction = ResourceText(R.string.roundup_success_footer),
                image = SuccessOperationConfig.AvatarImage(R.drawable.ic_card_br),
                screenName = "round_up_active_success_screen",
            )
        )
    }

    private fun handleWallets(wallets: List<WalletInfo>) {
        val nonDefaultWallets = wallets.filter { !it.isDefault }
        // Default wallets are never offered. If only those exist, the empty state is shown and
        // rows keep their earlier value.
        if (nonDefaultWallets.isEmpty()) {
            ui.showEmptyState()
        } else {
            setRows(buildRows(nonDefaultWallets))
            ui.showRows(rows)
        }
    }

    private fun buildRows(wallets: List<WalletInfo>): List<WalletSelectAdapter.WalletItem> {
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
            )
        }
    }

    private fun updateSelectionState(rows: List<WalletSelectAdapter.WalletItem>) {
        ui.setActionEnabled(rows.any { it.isSelected })
    }
}
