/*
 * Handles the logic for a secure web screen. The view reports events as booleans or URLs, and the
 * presenter answers through the PresenterView callbacks, logging analytics events along the way.
 * Device information goes to NorleRenRepository. Only its errors reach the view, and each
 * subscription is added to disposables.
 */
package com.melletix.presentation.secure_web

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import com.melletix.data.model.secure_web.WebviewBrowserInfo
import norleren.NorleRenRepository

class SecureWebPresenter(
    view: SecureWebPresenter.PresenterView,
    private val norleRenDataStore: NorleRenRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter<SecureWebPresenter.PresenterView>(view) {

    /**
     * Callbacks the presenter uses to drive the screen.
     */
    interface PresenterView : BasePresenter.BaseView {
        fun showError(throwable: Throwable)
        fun openDialer(num: String?)
        fun closeScreen()
        fun goBackInWebView()
        fun proceedAfterDeviceCheck()
    }

    fun checkDeviceInfo(webviewBrowserInfo: WebviewBrowserInfo) {
        // A success emits nothing to the view; a failure is passed to showError.
        norleRenDataStore.checkAndSendSessionInfo(webviewBrowserInfo)
            .subscribeNewThreadObserveMain()
            .subscribe(
                { },
                { throwable -> ui.showError(throwable) }
            ).addTo(disposables)
    }

    fun onThreeDsCancel(isThreeDsCancelConfirmed: Boolean) {
        // When confirmed, logs the confirm event and closes. Otherwise it only logs the continue
        // event and the screen stays.
        if (isThreeDsCancelConfirmed) {
            analyticsTracker.trackEvent("3ds_cancel_confirm")
            ui.closeScreen()
        } else {
            analyticsTracker.trackEvent("3ds_cancel_continue")
        }
    }

    fun onDeviceChecked(isDeviceChecked: Boolean) {
        // A false value does nothing.
        if (isDeviceChecked) ui.proceedAfterDeviceCheck()
    }

    fun onWebviewBack(canGoBack: Boolean) {
        // When the web view has history, logs an event and steps back. Otherwise it closes the
        // screen with no event.
        if (canGoBack) {
            analyticsTracker.trackEvent("3ds_webview_back")
            ui.goBackInWebView()
        } else {
            ui.closeScreen()
        }
    }

    fun onTelUrl(telUrl: String) {
        // Example: "tel:12345" becomes "12345". Every "tel:" occurrence is removed, not only the
        // prefix.
        val phoneNumber = telUrl.replace("tel:", "")
        ui.openDialer(phoneNumber)
    }

    companion object {
        /**
         * Wires the presenter to NorleRenRepository.create() and the shared AnalyticsTracker
         * instance.
         */
        fun create(view: PresenterView): SecureWebPresenter {
            return SecureWebPresenter(
                view,
                NorleRenRepository.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }
}
