package com.melletix.presentation.passcode

import android.widget.TextView
import app.network.adapter.StubBackend
import app.user.AuthManager
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EnterPasscodeActivityTest {

    @Before
    fun setUp() {
        StubBackend.start()
        val login = StubBackend.login("+34600000066")
        AuthManager.create().run {
            setPasscode("2468", null).blockingGet()
            setLastSessionId(login.authKeyId)
        }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** onboarding-auth-13: the unlock screen greets the user and checks the passcode with the server; a wrong one is refused and cleared. */
    @Test
    fun wrongPasscodeIsRefusedAndCleared() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(
            EnterPasscodeActivity::class.java,
            EnterPasscodeActivity.createIntent(app, "Ana", "https://example.invalid/a.png", null, false)
        ).setup().get()
        assertEquals(app.getString(R.string.sca_enter_code_title_name, "Ana"), screen.findViewById<TextView>(R.id.title).text.toString())

        screen.findViewById<TextView>(R.id.passcode).text = "1357"
        waitFor("refusal") { ShadowDialog.getLatestDialog() != null }
        assertEquals("", screen.findViewById<TextView>(R.id.passcode).text.toString())
        assertFalse(screen.isFinishing)
    }
}
