/*
 * Drives the camera permission flow for a view. It decides whether to request the permission or
 * show the view's default dialog, then listens for results and pushes the current grant state back
 * to the view. Results come from the shared ActivityResultBus or from an ActivityResultDelegate,
 * and both subscriptions share one CompositeDisposable that dispose clears. After each bus result
 * the user's answer is saved as a denial status in the preferences, and that status later decides
 * whether another request may go out.
 */
package app.permission

import android.app.Activity
import app.navigation.ActivityResultBus
import app.navigation.ActivityResultDelegate
import app.navigation.RequestCodeAndResult
import app.preferences.UserPreferences
import app.rx.addTo
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import app.extensions.applySchedulers

internal class CameraPermissionPresenter(view: CameraPermissionView, prefs: UserPreferences?) {
    /**
     * Set at each request from whether the rationale applied just before it. trackPermissionEvent
     * uses it to tell the first rationale dialog from the second.
     */
    private var rationaleShown = false
    private val view: CameraPermissionView
    private var preferences: UserPreferences? = null
    private val subscriptions = CompositeDisposable()
    fun dispose() {
        subscriptions.dispose()
    }

    fun listenToCameraPermission() {
        val disposable = (ActivityResultBus.getInstance().permissionRequests()
                .filter { requestCodeAndResult -> requestCodeAndResult.requestCode == 14517 }).applySchedulers()
                .subscribe(
                        {
                            // The status is saved before the view is updated, and both read the
                            // grant state fresh from the host activity.
                            trackPermissionEvent(view.hostActivity)
                            pushPermissionState()
                        },
                        {
                            // Stream errors go to the view. After an error this subscription ends
                            // and handles no further results.
                            view.onPermissionError()
                        })
        disposable.addTo(subscriptions)
    }

    fun listenToCameraPermissionForDelegate(activityResultDelegate: ActivityResultDelegate) {
        // Delegate results use code 9508. Each 9508 result is pushed 10 seconds after it comes;
        // denied results push nothing.
        val disposable = (activityResultDelegate.results
                .filter { requestCodeAndResult -> requestCodeAndResult.requestCode == 9508 }
                .delay(10L, TimeUnit.SECONDS)
                .filter { requestCodeAndResult: RequestCodeAndResult -> isCameraGranted }).applySchedulers()
                .subscribe(
                        { pushPermissionState() },
                        { view.onPermissionError() }
                )
        disposable.addTo(subscriptions)
    }

    fun handlePermissionRequest() {
        // A request goes out only while the permission is missing and the saved status is not
        // dont_remind_dialog. Otherwise, including when it is already granted, the default dialog
        // is shown.
        if (shouldShowRationaleDialog()) {
            requestCameraPermission()
        } else view.showDefaultDialog()
    }

    private val isCameraGranted: Boolean
        get() = CameraPermission.isGranted(view.hostActivity)

    private fun pushPermissionState() {
        view.setPermissionGranted(isCameraGranted)
    }

    /**
     * Example: denied, with the rationale applying now but not before the request, gives
     * first_dialog. Rationale applying both before and after gives second_dialog. Denied with no
     * rationale gives dont_remind_dialog.
     */
    private fun trackPermissionEvent(activity: Activity?) {
        val shouldRationaleShow = CameraPermission.shouldShowRationale(activity)
        if (isCameraGranted) {
            preferences?.cameraDenialStatus = "permission_given"
        } else if (shouldRationaleShow && !rationaleShown) {
            preferences?.cameraDenialStatus = "first_dialog"
        } else if (shouldRationaleShow && rationaleShown) {
            preferences?.cameraDenialStatus = "second_dialog"
        } else {
            preferences?.cameraDenialStatus = "dont_remind_dialog"
        }
    }

    private fun shouldShowRationaleDialog(): Boolean {
        // The status check ignores case, and null preferences count as not having reached
        // dont_remind_dialog.
        return !isCameraGranted && !"dont_remind_dialog".equals(preferences?.cameraDenialStatus, ignoreCase = true)
    }

    private fun requestCameraPermission() {
        val activity = view.hostActivity
        // Read before the request, so it reflects the state before the user answers this request.
        rationaleShown = CameraPermission.shouldShowRationale(activity)
        CameraPermission.requestPermission(activity)
    }

    /**
     * hostActivity is read on every check, so a null activity makes the permission count as not
     * granted and skips the request.
     */
    internal interface CameraPermissionView {
        fun setPermissionGranted(granted: Boolean)
        fun showDefaultDialog()
        fun onPermissionError()
        val hostActivity: Activity?
    }

    init {
        this.view = view
        preferences = prefs
    }
}
