/*
 * Tests the legal screen's terms link with and without the settings stored on the device.
 * ViewRecorder.settle lets background work finish and runs what it posted to the main looper.
 * ViewRecorder.started then drains the intents started since the last call, and describe turns
 * each one into its class name and extras.
 */
package com.melletix.presentation.settings.legal

import android.view.View
import app.network.adapter.StubBackend
import app.repository.SettingsRepository
import com.melletix.R
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LegalActivityTest {

    /** The terms link opens the terms page the server's constants name. */
    @Test
    fun termsOpenTheServersTermsPage() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        SettingsRepository.create().getSettings().blockingGet() // stored at start-up
        val screen = Robolectric.buildActivity(LegalActivity::class.java).setup().get()
        ViewRecorder.settle(500)

        screen.findViewById<View>(R.id.legal_terms).performClick()
        ViewRecorder.settle(200)

        val opened = ViewRecorder.started(screen).map { ViewRecorder.describe(it) }
        // The terms address is expected in the started intent's extras, built on the stub server's
        // base URL; the list is printed if the check fails.
        assertTrue("$opened", opened.any { it.contains(server.baseUrl() + "legal/terms") })
    }

    /** Before any settings are stored, tapping the terms opens nothing and the screen stays. */
    @Test
    fun termsBeforeAnySettingsAreStoredOpenNothing() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Without a settings fetch the screen has no terms address, so the tap must start nothing.
        val screen = Robolectric.buildActivity(LegalActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.legal_terms).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(ViewRecorder.started(screen).isEmpty())
        assertFalse(screen.isFinishing)
    }
}
