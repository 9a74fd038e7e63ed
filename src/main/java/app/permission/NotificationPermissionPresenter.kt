/*
 * Runs a notification-permission prompt, delegating the grant check, rationale query and request
 * to NotificationPermission. Results on ActivityResultBus with code 14519 update the stored
 * notification denial status, and the view then gets only the granted flag. Errors reach the view
 * without the throwable.
 */
package app.permission

import android.app.Activity
import app.extensions.observeOnMain as mainThread
import app.navigation.ActivityResultDelegate
import app.navigation.ActivityResultBus
import app.preferences.UserPreferences
import app.rx.addTo
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.CompositeDisposable

class NotificationPermissionPresenter(
    private val view: NotificationPermissionView,
    private var prefs: UserPreferences?
) {

    private val subscriptions = CompositeDisposable()
    /**
     * Set in launchPermissionRequest from the rationale flag before asking, so
     * trackPermissionState can tell a first denial from a repeat.
     */
    private var shouldShowRationale = false
    private val isGranted: Boolean get() = NotificationPermission.isGranted(view.hostActivity)

    fun listenForPermission() {
        ActivityResultBus.getInstance()
            .permissionRequests()
            .filter { it.requestCode == 14519 }
            .mainThread()
            .subscribe({
                trackPermissionState(view.hostActivity)
                pushViewState()
            }, { view.showError() })
            .addTo(subscriptions)
    }

    /**
     * Only results with code 9508 pass. After a 10-second delay the grant is read again, and the
     * view is updated only if it is granted.
     */
    fun listenForDelegate(delegate: ActivityResultDelegate) {
        delegate.results
            .filter { it.requestCode == 9508 }
            .delay(10, TimeUnit.SECONDS)
            .filter { isGranted }
            .mainThread()
            .subscribe({ pushViewState() }, { view.showError() })
            .addTo(subscriptions)
    }

    fun requestPermission() {
        if (shouldRemind()) {
            launchPermissionRequest()
        } else {
            view.dismissPrompt()
        }
    }

    fun dispose() {
        subscriptions.dispose()
    }

    private fun pushViewState() {
        view.setPermissionState(isGranted)
    }

    private fun trackPermissionState(activity: Activity?) {
        val second = NotificationPermission.shouldShowRationale(activity)

        // A grant wins. Otherwise, rationale shown now but not before means first_dialog, shown
        // both times means second_dialog, and not shown now means dont_remind_dialog.
        when {
            isGranted -> prefs?.setNotificationsDenialStatus("permission_given")
            second && !shouldShowRationale -> prefs?.setNotificationsDenialStatus("first_dialog")
            second && shouldShowRationale -> prefs?.setNotificationsDenialStatus("second_dialog")
            else -> prefs?.setNotificationsDenialStatus("dont_remind_dialog")
        }
    }

    /**
     * The match ignores case. Once dont_remind_dialog is stored, requestPermission only dismisses
     * the prompt, and a null prefs never blocks the request.
     */
    private fun shouldRemind() = !isGranted && !prefs?.notificationsDenialStatus.equals("dont_remind_dialog", true)

    private fun launchPermissionRequest() {
        val activity = view.hostActivity
        shouldShowRationale = NotificationPermission.shouldShowRationale(activity)
        NotificationPermission.requestPermission(activity)
    }

    interface NotificationPermissionView {
        fun setPermissionState(granted: Boolean)
        fun showError()
        fun dismissPrompt()
        val hostActivity: Activity?
    }
}
