/*
 * An activity that requests runtime permissions one at a time from a queue. It finishes with
 * RESULT_OK once every permission is granted, or with RESULT_CANCELED on the first denial. Two
 * parallel lists hold each permission and its request code, and they must be added to and removed
 * from together so their heads stay matched. onCreate queues only the camera permission and starts
 * the chain. requestNextPermission skips entries that are already granted, and the result callback
 * advances the queue.
 */
package com.lordabex.onboarding.activities

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.LinkedList
import com.melletix.R

class OnboardingPermissionsManager : Activity() {
    private val pendingPermissions = LinkedList<String>()
    private val pendingPermissionIds = LinkedList<Int>()

    /**
     * Recurses past permissions that are already granted, and once the queue is empty it returns
     * the launching intent as the result.
     */
    fun requestNextPermission() {
        if (pendingPermissions.size > 0) {
            if (ContextCompat.checkSelfPermission(this, pendingPermissions.first) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, arrayOf(pendingPermissions.first), pendingPermissionIds.first)
            else {
                pendingPermissions.removeFirst()
                pendingPermissionIds.removeFirst()
                requestNextPermission()
            }
        }
        else {
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permissions_layout)

        pendingPermissions.addLast(Manifest.permission.CAMERA)
        pendingPermissionIds.addLast(0)
        this.requestNextPermission()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty grantResults, which Android sends when the request is interrupted, is ignored,
        // so the activity stays open.
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.removeFirst()
                pendingPermissionIds.removeFirst()
                this.requestNextPermission()
            }
            else {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }
}
