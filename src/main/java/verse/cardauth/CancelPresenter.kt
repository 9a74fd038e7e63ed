/*
 * Turns the close click into a call on the view's close(); create simply builds the presenter
 * around the given view.
 */
package verse.cardauth

import app.base.Presenter

class CancelPresenter(ui: CancelView) : Presenter<CancelPresenter.CancelView>(ui) {

    companion object {
        fun create(ui: CancelView): CancelPresenter {
            return CancelPresenter(ui)
        }
    }


    interface CancelView: Presenter.ViewHost {
        fun close()
    }

    fun onCloseClicked() {
        ui.close()
    }
}
