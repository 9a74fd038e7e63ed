package com.melletix.presentation.galvoria.detail.redesign

import android.content.Intent
import app.network.adapter.StubBackend
import app.repository.SettingsRepository
import com.melletix.R
import com.melletix.presentation.galvoria.pin.GalvoRiaCreatePinActivity
import com.melletix.presentation.secure_web.SecureWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

/** cards-banks-18: the card options open the card terms from the server's settings, and change PIN opens the PIN screen and closes the options. */
@RunWith(RobolectricTestRunner::class)
class GalvoRiaOptionsActivityTest {

    private fun next(): Intent {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no screen started")
    }

    @Test
    fun termsOpenTheCardTermsAndChangePinOpensThePinScreen() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        SettingsRepository.create().getSettings().blockingGet()
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(GalvoRiaOptionsActivity::class.java, GalvoRiaOptionsActivity.createIntent(app, false, false)).setup().visible().get()

        screen.findViewById<android.view.View>(R.id.terms).performClick()
        val web = next()
        assertEquals(SecureWebActivity::class.java.name, web.component!!.className)
        web.extras!!.keySet()
        assertTrue(web.extras.toString(), web.extras.toString().contains(StubServer.current().baseUrl() + "legal/card_terms"))

        screen.findViewById<android.view.View>(R.id.change_pin).performClick()
        assertEquals(GalvoRiaCreatePinActivity::class.java.name, next().component!!.className)
        assertTrue(screen.isFinishing)
    }
}
