/*
 * Drives the wallet-deletion screen. init stores the wallet, loads the wallet list to pick the
 * default wallet as the destination, and shows the balance. When the user confirms, a wallet with
 * an active round-up gets a warning instead of deletion. Otherwise deleteWallet first transfers
 * the whole balance to that destination and deletes the wallet only after the transfer succeeds.
 * Every subscription is added to disposables, and init must run before confirmation, since a null
 * wallet makes deleteWallet do nothing.
 */
package app.wallet.options

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.subscribeWithCompletionAction
import app.rx.addTo
import app.transaction.TransactionRepository
import app.wallet2.WalletRepository
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.multiwallets.WalletInfo

class WalletDeletePresenter internal constructor(
  ui: WalletDeleteView,
  private val walletsDataStore: WalletRepository,
  private val transactionOperationDataStore: TransactionRepository,
  private val analyticsTracker: AnalyticsTracker
) : Presenter<WalletDeletePresenter.WalletDeleteView>(ui) {

  interface WalletDeleteView : Presenter.ViewHost {
    fun showError(error: Throwable)
    fun showDeleteSuccess()
    fun hideLoading()
    fun showLoading()
    fun showRoundUpWarning()
    fun showMissingWallet()
    fun showBalance(balance: Balance)
  }

  companion object {
    fun create(ui: WalletDeleteView): WalletDeletePresenter {
      return WalletDeletePresenter(
        ui,
        WalletRepository.create(),
        TransactionRepository.create(),
        AnalyticsTracker.getInstance()
      )
    }
  }

  private var wallet: WalletInfo? = null
  /**
   * Stays null when no wallet in the list is marked default, in which case the transfer request
   * gets an empty destination id.
   */
  private var targetWallet: WalletInfo? = null

  fun onDeleteConfirmed(message: String) {
    // A missing roundUp or a null active flag counts as disabled; only an explicit true shows the
    // warning.
    val roundUpEnabled = wallet?.roundUp?.active == true
    if (roundUpEnabled) ui.showRoundUpWarning() else deleteWallet(message)
  }

  fun setTargetWallet(walletInfo: WalletInfo?) {
    targetWallet = walletInfo
  }

  // Transfers the remaining balance to the target wallet, then deletes this one
  fun deleteWallet(message: String) {
    // The event is tracked before the null check below, so it fires even when no wallet was set by
    // init.
    analyticsTracker.trackEventAttributes("mw_settings_delete_with_money_click")
    wallet?.let { wlt ->
      val request = buildTransactionRequest(wlt, message)
      // flatMapCompletable makes the deletion wait for the transfer to succeed, so a failed
      // transfer skips deletion and goes to the error callback.
      val subscription = transactionOperationDataStore.confirmTransaction(request, "0000")
        .flatMapCompletable { walletsDataStore.deleteWallet((wlt.id)) }
        .subscribeNewThreadObserveMain()
        .doOnSubscribe { ui.showLoading() }
        .subscribeWithCompletionAction { ui.hideLoading() }
        .subscribe({
          ui.showDeleteSuccess()
          // After a successful deletion, the wallet repository is handed this presenter's
          // disposables so it can subscribe to wallet updates.
          walletsDataStore.subscribeToWallets(disposables)
        }, { ui.showError(it) })
      subscription.addTo(disposables)
    }
  }

  fun init(wallet: WalletInfo?) {
    if (wallet == null) ui.showMissingWallet()
    else {
      this.wallet = wallet
      walletsDataStore.getWallets()
        .subscribeNewThreadObserveMain()
        .subscribe({
          // find returns the first wallet with isDefault set, or null if none is set.
          this.setTargetWallet(it.wallets.find { wltInfo -> wltInfo.isDefault })
          // Shows the balance of the wallet passed to init, not a balance from the freshly loaded
          // list.
          ui.showBalance(wallet.balance)
        }, { ui.showError(it) })
        .addTo(disposables)
    }
  }

  private fun buildTransactionRequest(
    walletInfo: WalletInfo,
    message: String,
  ): com.melletix.data.model.transaction.TransactionRequest {
    return com.melletix.data.model.transaction.TransactionRequest.Builder()
      .to("")
      .id("")
      .fromWalletId(walletInfo.id)
      .toWalletId(targetWallet?.id.orEmpty())
      .amount(walletInfo.balance.balance)
      .asset(walletInfo.balance.asset)
      .publicVisibility(false)
      .real(true)
      .message(message)
      .build()
  }
}
