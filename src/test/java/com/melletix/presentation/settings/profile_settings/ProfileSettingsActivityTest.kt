/*
 * Opens the notification settings screen at a fixed 360 by 640 dp size. It checks that each of the
 * five notification kinds shows its switch on screen. It then taps the phone settings row and
 * checks the intent that starts.
 */
package com.melletix.presentation.settings.profile_settings

import android.provider.Settings
import android.view.View
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertSeenOnScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProfileSettingsActivityTest {

    /** The notification settings show each kind's switch on the screen; "phone settings" opens the phone's settings for the app. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun phoneSettingsOpenTheAppsSettings() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(ProfileSettingsActivity::class.java, ProfileSettingsActivity.createIntent(app)).setup().visible().get()
        ShadowLooper.idleMainLooper()
        // Each kind is an included row, so its switch is looked up inside that row by the shared
        // action_switch id.
        for (kind in listOf(R.id.outbound, R.id.inbound, R.id.educational, R.id.games, R.id.promotions)) {
            assertSeenOnScreen(screen.findViewById<View>(kind).findViewById(R.id.action_switch))
        }
        screen.findViewById<View>(R.id.android_settings).performClick()
        // The intent may be recorded on the activity or on the application, so both are checked.
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        // Action and data are compared as one pair. The data is a package URI: the package: scheme
        // followed by the app's package name, the form the application details settings action
        // takes.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:${app.packageName}", next.action to next.dataString)
    }
}
