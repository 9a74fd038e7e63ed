/*
 * Presenter for a dismissable dialog: a close click is passed straight to the view's close method,
 * and it holds no state of its own.
 */
package dialog

import app.base.GenericErrorListener
import app.base.Presenter

class DismissPresenter(ui: DismissView): Presenter<DismissPresenter.DismissView>(ui) {

    interface DismissView: GenericErrorListener {
        fun close()
    }

    fun onCloseClicked() {
        ui.close()
    }

    companion object {
        fun create(ui: DismissView) =
            DismissPresenter(
                ui
            )
    }
}
