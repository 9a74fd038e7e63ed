/*
 * A presenter whose close() only forwards to the view's close(); create() simply calls the
 * constructor.
 */
package ui.close

import app.base.BasePresenter
import app.base.GenericErrorListener

class ClosePresenter(ui: CloseView) : BasePresenter<ClosePresenter.CloseView>(ui) {

    fun close() {
        ui.close()
    }

    interface CloseView : GenericErrorListener {
        fun close()
    }

    companion object {
        fun create(ui: CloseView) = ClosePresenter(ui)
    }
}
