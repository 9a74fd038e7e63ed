/*
 * Drives the wallet settings and creation screens by checking name input, editing, creating and
 * deleting wallets through the repositories, and telling the view what to show. Edit, delete and
 * delete confirmation act only on a wallet stored by setWalletInfo, and do nothing until one is
 * stored. Each request shows loading on subscribe, hides it when done, then runs a success step or
 * showError.
 */
package app.wallet.options

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.subscribeWithCompletionAction
import app.rx.addTo
import app.wallet2.WalletRepository
import balance.BalanceRepository
import com.melletix.data.model.multiwallets.WalletCreationRequest
import com.melletix.data.model.multiwallets.WalletEditRequest
import com.melletix.data.model.multiwallets.WalletInfo

class WalletDetailsPresenter(
    ui: WalletDetailsView,
    private val walletsDataStore: WalletRepository,
    private val balanceDataStore: BalanceRepository,
    private val analyticsTracker: AnalyticsTracker,
) : Presenter<WalletDetailsPresenter.WalletDetailsView>(ui) {

    /**
     * Wallet that edit and delete act on; null until setWalletInfo accepts one.
     */
    private var selectedWallet: WalletInfo? = null

    fun setWalletInfo(wallet: WalletInfo?) {
        // Alias and emoji are both required; when either is missing, nothing is stored and the
        // save button is not enabled by this call.
        if (wallet == null || wallet.alias == null || wallet.emoji == null) {
            ui.showInvalidWallet()
            return
        }
        selectedWallet = wallet
        ui.showWalletDetails(wallet)
        ui.enableSaveButton()
    }

    fun validateInput(currentText: String?, viewCreation: String?) {
        // Example: name "Holiday" with a non-blank viewCreation enables create, while a
        // 21-character name, a blank name or a blank viewCreation shows the error. Nothing here
        // disables the button again.
        if (currentText.isNullOrBlank() || currentText.length > 20 || viewCreation.isNullOrBlank()) {
            ui.showValidationError()
        } else {
            ui.enableCreateButton()
        }
    }

    fun onAliasTextEmpty(text: String) {
        // Only a fully empty string counts, so a name made of spaces passes this check but fails
        // validateInput.
        if (text.isEmpty()) {
            ui.showNameRequired()
        }
    }

    fun onCloseClicked() {
        ui.closeScreen()
    }

    fun onNameFocusLost() {
        ui.hideNameError()
    }

    fun onNameInputChanged(text: String) {
        if (text.isNotEmpty()) {
            ui.hideNameError()
        }
    }

    fun onEditWalletClicked(walletName: String, emoji: String) {
        selectedWallet?.let { wallet ->
            analyticsTracker.trackEvent("mw_settings_save_changes_click")
            walletsDataStore
                .editWallet(wallet.id, WalletEditRequest(walletName, emoji))
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe(
                    { onEditSucceeded() },
                    { ui.showError(it) },
                )
                .addTo(disposables)
        }
    }

    fun onDeleteClicked() {
        selectedWallet?.let { wallet ->
            analyticsTracker.trackEvent("mw_settings_delete_click")
            when {
                // Order matters: a wallet holding 500 minor units with round-up active is blocked,
                // not warned. Only a zero balance reaches the round-up check, and a null or
                // inactive round-up leads to confirmation.
                wallet.balance.balance != 0L -> ui.showDeleteBlocked(wallet)
                wallet.roundUp?.active == true -> ui.showRoundUpWarning()
                else -> ui.showDeleteConfirmation()
            }
        }
    }

    fun onCreateWalletClicked(walletName: String, emoji: String) {
        analyticsTracker.trackEvent("mw_create_confirm_click")

        // The new wallet's currency is the asset of the first balance emission, and selectedWallet
        // is not used. If the stream ends without a value, firstOrError signals an error instead
        // of waiting.
        balanceDataStore.getBalanceStream()
            .firstOrError()
            .map { WalletCreationRequest(walletName, it.asset, emoji) }
            .flatMapMaybe { walletsDataStore.createWallet(it) }
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(
                { disposeAndDismiss() },
                { ui.showError(it) },
            )
            .addTo(disposables)
    }

    fun onDeleteConfirmed() {
        selectedWallet?.let { wallet ->
            walletsDataStore
                .deleteWallet(wallet.id)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .subscribeWithCompletionAction { ui.hideLoading() }
                .subscribe(
                    { finishDelete() },
                    { ui.showError(it) },
                )
                .addTo(disposables)
        }
    }

    /**
     * Hands the presenter's disposables to the repository's wallet subscription, then dismisses;
     * finishDelete does the same but closes the screen instead.
     */
    private fun disposeAndDismiss() {
        walletsDataStore.subscribeToWallets(disposables)
        ui.dismissScreen()
    }

    private fun onEditSucceeded() {
        ui.showEditSuccess()
    }

    private fun finishDelete() {
        walletsDataStore.subscribeToWallets(disposables)
        ui.closeScreen()
    }

    /**
     * closeScreen is used after a delete and on close, while dismissScreen is used only after a
     * wallet is created.
     */
    interface WalletDetailsView : Presenter.ViewHost {
        fun showDeleteConfirmation()

        fun showDeleteBlocked(selectedWalletInfo: WalletInfo)

        fun showRoundUpWarning()

        fun showEditSuccess()

        fun closeScreen()

        fun dismissScreen()

        fun showLoading()

        fun hideLoading()

        fun enableSaveButton()

        fun showInvalidWallet()

        fun showWalletDetails(walletInfo: WalletInfo)

        fun showNameRequired()

        fun hideNameError()

        fun enableCreateButton()

        fun showValidationError()

        fun showError(throwable: Throwable)
    }

    /**
     * Wires in WalletRepository.create(), BalanceRepository.create() and
     * AnalyticsTracker.getInstance().
     */
    companion object Factory {
        fun create(ui: WalletDetailsView): WalletDetailsPresenter =
            WalletDetailsPresenter(
                ui,
                WalletRepository.create(),
                BalanceRepository.create(),
                AnalyticsTracker.getInstance(),
            )
    }
}
