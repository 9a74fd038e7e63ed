package com.melletix.presentation.idv

import android.view.View
import android.widget.TextView
import com.melletix.R
import com.melletix.presentation.onboarding.OnboardingActivity
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.melletix.assertShowsWords

@RunWith(RobolectricTestRunner::class)
class IdvMissingActivityTest {

    /** The notice can't be left with back; its one action ends the session on the server and sends the user to log in again. */
    @Test
    fun actionLogsOutAndLeadsBackToLogin() {
        StubBackend.start()
        val token = StubBackend.login("+34600000001").token!!
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(IdvMissingActivity::class.java, IdvMissingActivity.createIntent(app)).setup().get()
        screen.onBackPressed()
        assertTrue(!screen.isFinishing)

        assertShowsWords(screen.findViewById(R.id.action))
        // the notice offers no other button: its cell's own buttons are unwired and stay hidden
        for (unwired in listOf(R.id.actionButton, R.id.secondaryButton)) assertFalse(screen.findViewById<View>(unwired).isShown)
        screen.findViewById<View>(R.id.action).performClick()
        waitFor("login to open") { (shadowOf(screen).peekNextStartedActivity() ?: shadowOf(app).peekNextStartedActivity()) != null }
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        assertTrue(screen.isFinishing)
        assertFalse(StubBackend.sessionAlive(token))
    }

    /** The notice's text shows as its card's description, under the card's title line, which it leaves empty. */
    @Test
    fun noticeTextShowsAsTheCardsDescription() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(IdvMissingActivity::class.java, IdvMissingActivity.createIntent(app)).setup().visible().get()
        val card = screen.findViewById<View>(R.id.info)
        val description = card.findViewById<TextView>(R.id.detail)
        assertEquals(app.getString(R.string.KYC_missing_inapp_subtitle_1) + "\n\n" + app.getString(R.string.KYC_missing_inapp_subtitle_2), description.text.toString())
        assertTrue(description.isShown)
        assertFalse(card.findViewById<View>(R.id.title).isShown)
    }
}
