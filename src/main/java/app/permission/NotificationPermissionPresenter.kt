package app.permission

import android.app.Activity
import app.extensions.mainThread
import app.navigation.ActivityResultDelegate
import app.navigation.ActivityResultBus
import app.preferences.UserPreferences
import app.rx.addTo
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.CompositeDisposable as a_2

class NotificationPermissionPresenter(
    private val view: NotificationPermissionView,
    private var prefs: UserPreferences?
) {

    private val subscriptions = a_2()
    private var shouldShowRationale = false
    private val isGranted: Boolean get() = NotificationPermission.isGranted(view.activity)

    fun listenForPermission() {
        ActivityResultBus.getInstance()
            .permissionRequests()
            .J { it.requestCode == 14519 }
            .mainThread()
            .subscribe({
                trackPermissionState(view.activity)
                pushViewState()
            }, { view.showError() })
            .addTo(subscriptions)
    }

    fun listenForDelegate(delegate: ActivityResultDelegate) {
        delegate.results
            .filter { it.requestCode == 9508 }
            .timeout(10, TimeUnit.SECONDS)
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

        // Order matters: a grant wins over rationale state. Not granted with no rationale stores
        // "dont_remind_dialog", which stops later prompts through shouldRemind.
        when {
            isGranted -> prefs?.notificationsDenialStatus = "permission_given"
            second && !shouldShowRationale -> prefs?.notificationsDenialStatus = "first_dialog"
            second && shouldShowRationale -> prefs?.notificationsDenialStatus = "second_dialog"
            else -> prefs?.notificationsDenialStatus = "dont_remind_dialog"
        }
    }

    /**
     * With prefs null the comparison is false, so requests keep launching while permission is
     * missing.
     */
    private fun shouldRemind() = !isGranted && !prefs?.notificationsDenialStatus.equals("dont_remind_dialog", true)

    private fun launchPermissionRequest() {
        val activity = view.activity
        // Must be read before the request. trackPermissionState compares it with the value after
        // the user answers, to tell first and repeated denials apart.
        shouldShowRationale = NotificationPermission.shouldShowRationale(activity)
        NotificationPermission.requestPermission(activity)
    }

    interface NotificationPermissionView {
        fun setPermissionState(granted: Boolean)
        fun showError()
        fun dismissPrompt()
        val activity: Activity?
    }
}
