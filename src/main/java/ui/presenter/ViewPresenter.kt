/*
 * A presenter with no behaviour of its own: it exposes the given View2 as ui, and create() calls
 * the constructor.
 */
package ui.presenter

import app.base.BasePresenter
import app.base.GenericErrorListener

class ViewPresenter(override val ui: View2) : BasePresenter<ViewPresenter.View2>(ui) {

    interface View2 : GenericErrorListener

    companion object {
        fun create(ui: View2) = ViewPresenter(ui)
    }
}
