/*
 * Passes the close click straight to the view's close(), and create only wraps the given view in a
 * new presenter.
 */
package verse.cardauth

import app.base.Presenter

class DismissPresenter(ui: DismissView) : Presenter<DismissPresenter.DismissView>(ui) {

    companion object {
        fun create(ui: DismissView): DismissPresenter {
            return DismissPresenter(ui)
        }
    }


    interface DismissView: Presenter.ViewHost {
        fun close()
    }

    fun onCloseClicked() {
        ui.close()
    }
}
