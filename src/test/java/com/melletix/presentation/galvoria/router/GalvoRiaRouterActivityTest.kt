/*
 * Tests that the card tab's router picks its target from the profile. With no card it starts the
 * order tutorial, and after a card is created it starts the card settings.
 */
package com.melletix.presentation.galvoria.router

import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import app.verse.card.GalvoRiaRepository
import com.melletix.presentation.galvoria.detail.redesign.NewGalvoRiaSettingsActivity
import com.melletix.presentation.galvoria.order.intro.GalvoRiaTutorialActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The card tab's router opens the screen the profile's card state calls for (flag android_verse_card_enabled on). */
@RunWith(RobolectricTestRunner::class)
class GalvoRiaRouterActivityTest {

    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    /** Keeps the profile the way the app does after login, starts the router and returns the screens it starts. */
    private fun route(): List<String> {
        // Fetches the profile from the server first, so the router reads a profile that matches
        // the current card state.
        ProfileRepository.create().remoteProfile().blockingGet()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(GalvoRiaRouterActivity::class.java, GalvoRiaRouterActivity.createIntent(app)).setup()
        val started = mutableListOf<String>()
        // The router starts its target asynchronously, so starts are polled for up to 15 seconds.
        val end = System.currentTimeMillis() + 15000
        while (started.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // Each read of nextStartedActivity removes one start, so the sequence ends at null
            // after it has collected every queued start.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it.component!!.className }
            Thread.sleep(10)
        }
        return started
    }

    @Test
    fun withoutACardTheRouterOpensTheOrderTutorialAndWithOneTheCardSettings() {
        val first = route()
        assertTrue(first.toString(), GalvoRiaTutorialActivity::class.java.name in first)
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        // The second route call builds a new router after the card exists; starts from the first
        // run were already drained.
        val then = route()
        assertTrue(then.toString(), NewGalvoRiaSettingsActivity::class.java.name in then)
    }
}
