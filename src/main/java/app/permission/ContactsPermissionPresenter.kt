/*
 * Runs a contacts-permission prompt. requestPermission launches the system request unless the
 * stored denial status says not to remind. The rationale flag saved at launch is compared with the
 * flag read when the matching result arrives on ActivityResultBus, and that comparison sets a
 * denial status in UserPreferences. The view then gets the granted flag and that status, and
 * dispose ends all subscriptions.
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

class ContactsPermissionPresenter(
    private val view: ContactsPermissionView,
    private var prefs: UserPreferences?
) {

    private val subscriptions = CompositeDisposable()

    /**
     * Rationale flag captured just before the last request. trackPermissionState compares it with
     * the flag read after the result.
     */
    private var shouldShowRationale = false
    val isGranted: Boolean
        get() = ContactsPermissionHelper.isGranted(view.hostActivity)

    fun listenForPermission() {
        ActivityResultBus.getInstance()
            .permissionRequests()
            .filter { it.requestCode == ContactsPermissionHelper.REQUEST_CODE }
            .mainThread()
            .subscribe({
                trackPermissionState(view.hostActivity)
                pushViewState()
            }, view::showError)
            .addTo(subscriptions)
    }

    /**
     * Results with code 9508 are held 10 seconds, then passed on only if the permission is granted
     * by then. Otherwise nothing reaches the view.
     */
    fun listenForDelegate(delegate: ActivityResultDelegate) {
        delegate.results
            .filter { it.requestCode == 9508 }
            .delay(10, TimeUnit.SECONDS)
            .filter { isGranted }
            .mainThread()
            .subscribe({ pushViewState() }, view::showError)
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
        // With prefs null the view receives an empty status string.
        view.setPermissionState(isGranted, prefs?.contactsDenialStatus ?: "")
    }

    private fun trackPermissionState(activity: Activity?) {
        val second = ContactsPermissionHelper.shouldShowRationale(activity)

        // Checks run in order and a grant wins. Example: on the first ask the rationale is false
        // before and true after a denial, giving first_dialog. On the next ask it is true both
        // times, giving second_dialog. If it is false after a denial, the result is
        // dont_remind_dialog.
        when {
            isGranted -> prefs?.contactsDenialStatus = "permission_given"
            second && !shouldShowRationale -> prefs?.contactsDenialStatus = "first_dialog"
            second && shouldShowRationale -> prefs?.contactsDenialStatus = "second_dialog"
            else -> prefs?.contactsDenialStatus = "dont_remind_dialog"
        }
    }

    /**
     * With prefs null the status is null, so equals returns false and a non-granted permission is
     * still requested.
     */
    private fun shouldRemind() = !isGranted && !prefs?.contactsDenialStatus.equals("dont_remind_dialog", true)

    fun launchPermissionRequest() {
        val activity = view.hostActivity
        shouldShowRationale = ContactsPermissionHelper.shouldShowRationale(activity)
        ContactsPermissionHelper.requestPermission(activity)
    }

    interface ContactsPermissionView {
        val hostActivity: Activity?
        fun setPermissionState(granted: Boolean, denialStatus: String)
        fun showError(error: Throwable)
        fun dismissPrompt()
    }
}
