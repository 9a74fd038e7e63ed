/*
 * Passes a close action on to its view through finish().
 */
package app.finish

import app.base.BasePresenter
import app.base.BasePresenter.BaseView

class FinishPresenter(ui: FinishView) : BasePresenter<FinishPresenter.FinishView>(ui)
{
    /**
     * The property is overridden and then set in init from the same view that the constructor
     * hands to the base class.
     */
    override var ui: FinishView

    init {
        this.ui = ui
    }

    fun onClose() {
        ui.finish()
    }

    interface FinishView : BaseView
    {
        fun finish()
    }

    companion object {
        fun create(ui: FinishView): FinishPresenter {
            return FinishPresenter(ui)
        }
    }
}
