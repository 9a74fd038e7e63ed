/*
 * Same shape as the camera helper, but for POST_NOTIFICATIONS. A null context or activity gives
 * false, or sends no request.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

internal object NotificationPermission {
    fun isGranted(context: Context?): Boolean {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(activity: Activity?) {
        if (activity != null) {
            // Results of this request carry code 14519, distinct from the camera request's 14517.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 14519)
        }
    }

    fun shouldShowRationale(activity: Activity?): Boolean {
        return if (activity != null) {
            // True only when the system says an explanation should be shown before asking again.
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)
        } else false
    }
}
