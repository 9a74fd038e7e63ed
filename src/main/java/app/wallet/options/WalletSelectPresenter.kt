/*
 * Lists the wallets a transfer can pair with an origin wallet. init stores the origin and mode,
 * shows the mode as the title, loads all wallets and shows every one except the origin. On
 * selection, the mode sets the direction: ADD_MONEY transfers from the selected wallet into the
 * origin, MOVE_MONEY from the origin to the selected one. init must get non-null arguments before
 * onWalletSelected, or reading the lateinit fields throws.
 */
package app.wallet.options

import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import app.wallet2.WalletRepository
import com.melletix.data.model.multiwallets.WalletInfo

class WalletSelectPresenter internal constructor(
  ui: WalletSelectView,
  private val dataStore: WalletRepository
) : Presenter<WalletSelectPresenter.WalletSelectView>(ui) {

  interface WalletSelectView : Presenter.ViewHost {
    fun showTitle(title: String)

    fun showWallets(wallets: List<WalletSelectorItemType>)

    fun showError(error: Throwable)

    fun hideLoading()

    fun showLoading()

    fun showMissingWallet()

    fun navigateToTransfer(fromWallet: WalletInfo, toWallet: WalletInfo, transferMode: String)

    fun showMode(modeName: String)
  }

  companion object {
    fun create(ui: WalletSelectView): WalletSelectPresenter {
      return WalletSelectPresenter(ui, WalletRepository.create())
    }
  }

  /**
   * Read before a successful init, this throws UninitializedPropertyAccessException.
   */
  lateinit var originWallet: WalletInfo
  lateinit var mode: String

  fun init(originWallet: WalletInfo?, mode: String?) {
    if (originWallet == null || mode == null) ui.showMissingWallet()
    else {
      this.originWallet = originWallet
      this.mode = mode
      ui.showMode(mode)
      ui.showTitle(mode)
      val subscription = dataStore.getWallets()
        .subscribeNewThreadObserveMain()
        .doOnSubscribe { ui.showLoading() }
        .doOnErrorOrSuccessAction { ui.hideLoading() }
        .subscribe(
          {
            ui.showWallets(toWalletItems(it.wallets))
          }, {
            ui.showError(it)
          })
      subscription.addTo(disposables)
    }
  }

  // Every wallet except the one the transfer starts from
  private fun toWalletItems(wallets: List<WalletInfo>): MutableList<WalletSelectorItemType> {
    // Matching is by id, so for wallets A, B, C with origin B the list shows A and C.
    return wallets.filter { it.id != originWallet.id }.map { WalletSelectorItemType(it) }.toMutableList()
  }

  fun onWalletSelected(selectedWallet: WalletInfo) {
    // Any mode other than these two ignores the selection.
    when (mode) {
      "ADD_MONEY" ->
        ui.navigateToTransfer(selectedWallet, originWallet, "ADD_MONEY")
      "MOVE_MONEY" ->
        ui.navigateToTransfer(originWallet, selectedWallet, "MOVE_MONEY")
    }
  }
}
