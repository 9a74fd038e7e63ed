/*
 * Opens EmptyAccountActivity with a logged-in stub session and taps its action button. It checks
 * three effects: the screen finishes, some activity is started, and the server no longer holds the
 * session's token.
 */
package com.melletix.presentation.money.emptyaccount

import android.view.View
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmptyAccountActivityTest {

    /** The notice's button logs out (the session ends on the server) and closes the notice. */
    @Test
    fun logoutClosesTheNotice() {
        StubBackend.start()
        // The token is kept so that the end of the test can check the session on the server side.
        val token = StubBackend.login("+34600000001").token!!
        val screen = Robolectric.buildActivity(EmptyAccountActivity::class.java).setup().get()
        assertTrue(ViewRecorder.texts(screen).contains(screen.getString(R.string.empty_account_title)))

        screen.findViewById<View>(R.id.empty_state_action).performClick()
        // Lets the logout call and the screen change run before the checks.
        ViewRecorder.settle(2000)

        assertTrue(screen.isFinishing)
        val started = ViewRecorder.started(screen).map { ViewRecorder.describe(it) }
        // Only checks that something started; if nothing did, the message lists what was recorded.
        assertTrue("$started", started.isNotEmpty())
        assertFalse(StubBackend.sessionAlive(token))
    }
}
