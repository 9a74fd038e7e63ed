/*
 * Presenter with no state that passes each user action (primary click, secondary click or dismiss)
 * directly to the matching view method; create builds it for a given view.
 */
package app.wallet.ui

import app.base.BasePresenter
import app.base.GenericErrorListener

class WalletActionsPresenter(ui: WalletActionsView) :
    BasePresenter<WalletActionsPresenter.WalletActionsView>(ui) {

    fun onPrimaryClick() {
        ui.openPrimaryAction()
    }

    fun onDismiss() {
        ui.hideScreen()
    }

    fun onSecondaryClick() {
        ui.openSecondaryAction()
    }

    interface WalletActionsView : GenericErrorListener {
        fun openPrimaryAction()
        fun hideScreen()
        fun openSecondaryAction()
    }

    companion object {

        fun create(ui: WalletActionsView): WalletActionsPresenter = WalletActionsPresenter(ui)
    }
}
