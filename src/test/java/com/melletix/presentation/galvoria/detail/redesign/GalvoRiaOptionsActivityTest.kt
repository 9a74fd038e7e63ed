/*
 * Opens the card options screen at a fixed screen size after logging in and loading the settings.
 * A local row helper checks each row's title, its visibility and its hidden switch before the row
 * is tapped. After each tap the next started intent is taken off the application in turn. Help
 * opens a fragment rather than a screen, and change PIN is tapped last because it also finishes
 * the options screen.
 */
package com.melletix.presentation.galvoria.detail.redesign

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.network.adapter.waitFor
import app.network.adapter.StubBackend
import app.repository.SettingsRepository
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.galvoria.delete.GalvoRiaDeleteActivity
import com.melletix.presentation.galvoria.pin.GalvoRiaCreatePinActivity
import com.melletix.presentation.secure_web.SecureWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer
import support.HelpOptionsFragment

/** On a 720x1280 screen each card option shows its title and no switch under the toolbar; tapped, delete card, terms (the card terms from the server's settings) and help open theirs, and change PIN opens the PIN screen and closes the options. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GalvoRiaOptionsActivityTest {

    /**
     * Polls for up to 15 seconds, idling the main looper every 10 ms, and returns the first intent
     * started on the application. Each call uses up that intent, so each tap's screen is read in
     * order; if nothing starts, the test fails with an AssertionError.
     */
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
    fun eachOptionShowsItsTitleAndOpensItsScreen() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Settings are fetched before the screen opens; the terms check below expects the card
        // terms link under the stub server's base URL.
        SettingsRepository.create().getSettings().blockingGet()
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(GalvoRiaOptionsActivity::class.java, GalvoRiaOptionsActivity.createIntent(app, false, false)).setup().visible().get()
        // Returns the row so that the caller can tap it once its title, its visibility and its
        // hidden switch have been checked.
        fun row(id: Int, title: Int): View = screen.findViewById<View>(id).also {
            val words = it.findViewById<TextView>(R.id.title)
            assertEquals(screen.getString(title), words.text.toString())
            assertSeenOnScreen(it, words)
            assertFalse("a bare switch on ${words.text}", it.findViewById<View>(R.id.toggleSwitch).isShown)
        }

        row(R.id.delete_card, R.string.card_delete).performClick()
        assertEquals(GalvoRiaDeleteActivity::class.java.name, next().component!!.className)

        row(R.id.terms, R.string.settings_list_terms).performClick()
        val web = next()
        assertEquals(SecureWebActivity::class.java.name, web.component!!.className)
        // Reading the key set unparcels the bundle, so that its toString lists the extras rather
        // than only the parcel's size.
        web.extras!!.keySet()
        assertTrue(web.extras.toString(), web.extras.toString().contains(StubServer.current().baseUrl() + "legal/card_terms"))

        row(R.id.help_row, R.string.settings_list_support).performClick()
        // Help shows a sheet fragment in this screen instead of starting one, so it is awaited on
        // the fragment manager and not through next().
        waitFor("the help sheet") { screen.supportFragmentManager.fragments.any { it is HelpOptionsFragment } }

        row(R.id.change_pin, R.string.pin_change_title).performClick()
        assertEquals(GalvoRiaCreatePinActivity::class.java.name, next().component!!.className)
        assertTrue(screen.isFinishing)
    }
}
