/*
 * A presenter that keeps no state and does no async work; retry simply calls the view's onRetry.
 */
package app.qr

import app.base.Presenter

class RetryPresenter(ui:RetryView) : Presenter<RetryPresenter.RetryView>(ui) {

    interface RetryView : Presenter.ViewHost {
        fun onRetry()
    }

    companion object Factory {
        fun create(ui: RetryView) = RetryPresenter(ui)
    }

    fun retry() {
        ui.onRetry()
    }

}
