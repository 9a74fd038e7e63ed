/*
 * Its only action asks the view to open a fixed support URL.
 */
package app.screens

import app.base.Presenter

class SupportPresenter(ui: SupportPresenter.SupportView) : Presenter<SupportPresenter.SupportView>(ui) {

    /**
     * ui is overridden to return this field, which holds the constructor's view.
     */
    private var view: SupportView = ui

    override val ui: SupportView
        get() = view

    interface SupportView : Presenter.ViewHost {

        fun openUrl(url: String)
    }

    fun openSupport() {
        ui.openUrl("https://support.example/")
    }

    companion object {

        fun create(ui: SupportView): SupportPresenter {
            return SupportPresenter(ui)
        }
    }
}
