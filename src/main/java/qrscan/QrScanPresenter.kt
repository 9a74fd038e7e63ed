/*
 * Translates a camera-permission flag into view calls: true hides the status and shows the QR
 * view, false shows the error state. Both visibility methods share one renderer, and another
 * method records a fixed analytics event.
 */
package qrscan

import app.analytics.AnalyticsTracker
import app.base.Presenter

class QrScanPresenter(ui: QrScanPresenter.QrScanView, private val tracker: AnalyticsTracker) :
    Presenter<QrScanPresenter.QrScanView>(ui) {

    private fun renderState(visible: Boolean) {
        if (visible) {
            ui.hideStatus()
            ui.showQrView()
        } else {
            ui.showErrorState()
        }
    }

    fun logScanEvent() {
        tracker.trackEvent("qr_scan")
    }

    fun updateVisibility(visible: Boolean) {
        renderState(visible)
    }

    fun refreshVisibility(visible: Boolean) {
        renderState(visible)
    }

    interface QrScanView : Presenter.ViewHost {
        fun hideStatus()
        fun showQrView()
        fun showErrorState()
    }

    companion object PresenterFactory {
        /**
         * The tracker defaults to the shared getInstance value when a caller passes none.
         */
        fun create(
            ui: QrScanView, tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ): QrScanPresenter {
            return QrScanPresenter(ui, tracker)
        }
    }
}
