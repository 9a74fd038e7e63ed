/*
 * Logs an analytics event for each step of the camera permission screen, then tells the view what
 * to show or do. A permission result chooses between the granted and denied views. The manual
 * option logs its own event but leads to the same denied view as a refusal.
 */
package app.cards2

import app.analytics.AnalyticsTracker
import app.base.BasePresenter

class CameraPermissionPresenter(
    ui: CameraPermissionView,
    private val analyticsTracker: AnalyticsTracker
) :
    BasePresenter<CameraPermissionPresenter.CameraPermissionView>(ui) {

    private val view = ui

    override val ui: CameraPermissionView
        get() {
            return view
        }

    private fun onAccessDenied() {
        analyticsTracker.trackEvent("card_camera_access_deny")
        ui.showDenied()
    }

    private fun onAccessGranted() {
        analyticsTracker.trackEvent("card_camera_access_success")
        ui.showGranted()
    }

    fun onAllowClick() {
        analyticsTracker.trackEvent("card_camera_access_cta")
        ui.openSettings()
    }

    fun onCloseClick() {
        analyticsTracker.trackEvent("card_camera_access_close")
        ui.close()
    }

    /**
     * Reuses the denied view, so manual entry and a refused permission look the same to the user;
     * only the logged event tells them apart.
     */
    fun onManualClick() {
        analyticsTracker.trackEvent("card_camera_access_manual")
        ui.showDenied()
    }

    fun onPermissionResult(granted: Boolean) {
        if (granted) {
            onAccessGranted()
        } else {
            onAccessDenied()
        }
    }

    interface CameraPermissionView : BasePresenter.BaseView {
        fun showGranted()
        fun showDenied()
        fun openSettings()
        fun close()
    }

    companion object {
        fun create(ui: CameraPermissionView): CameraPermissionPresenter {
            return CameraPermissionPresenter(ui, AnalyticsTracker.getInstance())
        }
    }
}
