package com.melletix.presentation.settings.profile_settings

import android.provider.Settings
import android.view.View
import app.network.adapter.StubBackend
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProfileSettingsActivityTest {

    /** settings-6: the notification settings' "phone settings" opens the phone's settings for the app. */
    @Test
    fun phoneSettingsOpenTheAppsSettings() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(ProfileSettingsActivity::class.java, ProfileSettingsActivity.createIntent(app)).setup().get()
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.android_settings).performClick()
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:${app.packageName}", next.action to next.dataString)
    }
}
