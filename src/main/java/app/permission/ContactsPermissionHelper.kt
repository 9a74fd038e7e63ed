/*
 * Wraps the platform READ_CONTACTS check, request and rationale query. A null Context or Activity
 * counts as not granted and no rationale, and it makes the request a no-op.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object ContactsPermissionHelper {

    fun isGranted(context: Context?): Boolean {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(activity: Activity?) {
        activity?.let {
            ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_CODE)
        }
    }

    fun shouldShowRationale(activity: Activity?) = activity?.let {
        ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.READ_CONTACTS)
    } ?: false

    /**
     * Request code sent with the permission request. ContactsPermissionPresenter filters
     * permission results on this value.
     */
    const val REQUEST_CODE = 100
}
