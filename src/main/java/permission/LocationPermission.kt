/*
 * Checks and requests the fine-location runtime permission. hasPermission and isDenied each
 * compare checkSelfPermission against one result, and since that call returns only granted or
 * denied, the two are always opposites. requestPermission only starts the system dialog; the
 * answer arrives later in the activity's onRequestPermissionsResult with request code 0.
 */
package permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object LocationPermission {

    fun hasPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(activity: Activity) {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        requestPermissionWith(activity, permission, 0)
    }

    fun isDenied(context: Context): Boolean {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        return isPermissionDenied(context, permission)
    }

    private fun requestPermissionWith(activity: Activity, permission: String, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    private fun isPermissionDenied(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED
    }
}
