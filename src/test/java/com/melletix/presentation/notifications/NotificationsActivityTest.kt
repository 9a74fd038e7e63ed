/*
 * Tests NotificationsActivity. The secondary button requests POST_NOTIFICATIONS, and a granted
 * answer finishes the screen with RESULT_OK. The primary button finishes it with RESULT_CANCELED
 * and stores the choice, so a later screen's secondary button requests nothing. Permission answers
 * are fed in by calling onRequestPermissionsResult directly with the shadow's recorded request
 * code.
 */
package com.melletix.presentation.notifications

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import app.preferences.UserPreferences
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.melletix.presentation.settings.ViewRecorder

@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {

    /**
     * Each call builds a new activity, visible, through the full create-start-resume setup.
     */
    private fun open() = Robolectric.buildActivity(NotificationsActivity::class.java).setup().visible().get()

    /** "later" asks for the notification permission; once granted the screen closes with OK (the rating follows). */
    @Test
    fun grantedPermissionClosesTheScreenWithOk() {
        UserPreferences.get().setNotificationsDenialStatus("") // preferences outlive a test: start from "never asked"
        val activity = open()
        val texts = ViewRecorder.texts(activity)
        assertTrue("$texts", texts.containsAll(listOf(activity.getString(R.string.notifications_permission_title), activity.getString(R.string.notifications_permission_allow))))
        activity.findViewById<View>(R.id.secondary_button).performClick()
        ShadowLooper.idleMainLooper()
        // The recorded request carries the request code and permissions that the answer below must
        // echo back.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

        // Granted on the application too, so the app's permission state agrees with the granted
        // result passed next.
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** "Never remind" closes the screen cancelled and no later visit asks again. */
    @Test
    fun neverRemindIsKept() {
        // No reset of the denial status here: the choice made on this first screen is what the
        // second screen must read.
        val first = open()
        first.findViewById<View>(R.id.primary_button).performClick()
        assertTrue(first.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(first).resultCode)

        val second = open()
        second.findViewById<View>(R.id.secondary_button).performClick()
        ShadowLooper.idleMainLooper()
        // Null means the second screen made no permission request at all.
        assertEquals(null, shadowOf(second).lastRequestedPermission)
    }
}
