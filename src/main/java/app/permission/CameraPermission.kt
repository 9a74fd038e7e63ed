/*
 * Wraps the Android camera permission check, request and rationale query. A null context or
 * activity counts as not granted, sends no request and needs no rationale.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

internal object CameraPermission {
    fun isGranted(context: Context?): Boolean {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(activity: Activity?) {
        if (activity != null) {
            // Results of this request carry code 14517, which is the code
            // CameraPermissionPresenter filters the result bus on.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 14517)
        }
    }

    fun shouldShowRationale(activity: Activity?): Boolean {
        return if (activity != null) {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
        } else false
    }
}
