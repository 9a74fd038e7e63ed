/*
 * Exercises the parental-consent screen on a stubbed backend where setup has already created a
 * consent request. For a minor, the CTA shares the server's link and then reads "got it"; outside
 * the core countries it only closes; the info button shows and hides three step cells. The tests
 * poll, idling the main looper and sleeping between checks, until a deadline.
 */
package com.melletix.presentation.settings.tierlimits.elrevik.v2

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.scrollIntoSight
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit
import com.melletix.bluerocket.view.buttons.CTAButton
import app.network.adapter.StubBackend
import app.settings.api.VerificationApiClient
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ElreVikActivityTest {

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        // the consent request a minor's account starts with
        VerificationApiClient.create().createElreVik().blockingGet()
    }

    /** A minor shares the parental-consent link the server gave, then only acknowledges. */
    @Test
    fun minorSharesTheConsentLink() {
        val app = RuntimeEnvironment.getApplication()
        // Only the first flag differs from nonCoreCountryOnlyCloses, where it is false.
        val screen = Robolectric.buildActivity(ElreVikActivity::class.java, ElreVikActivity.newIntent(app, true, false)).setup().get()
        val cta = screen.findViewById<CTAButton>(R.id.parental_button)
        // One ten-second deadline covers both waits below, so the second wait gets only the time
        // the first one left.
        val end = System.currentTimeMillis() + 10_000
        // the layout already reads "Ask for consent": the screen's own CTA is there once it takes taps
        while (cta.text.toString() != app.getString(R.string.minor_odd_info_screen_cta) || !cta.hasOnClickListeners()) {
            // Each pass fails once the deadline has passed, runs pending main-thread work, then
            // sleeps 20 ms before checking again.
            assertTrue("cta: ${cta.text}", System.currentTimeMillis() < end); ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }

        cta.performClick()
        var share: Intent? = null
        while (share == null) {
            assertTrue("nothing shared", System.currentTimeMillis() < end); ShadowLooper.idleMainLooper(); Thread.sleep(20)
            // The share may be started through either the application or the activity, so both
            // shadows are read; nextStartedActivity also removes the intent it returns.
            share = shadowOf(app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
        }
        // A chooser carries the send intent under EXTRA_INTENT; when there is none, the started
        // intent itself is read for the text.
        val text = (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share).getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("parental_consent/u2"))
        // The label is read from the same view captured before the click, so the change must
        // happen on that button.
        assertEquals(app.getString(R.string.action_got_it), cta.text.toString())
    }

    /** Outside the core countries the screen only explains and closes. */
    @Test
    fun nonCoreCountryOnlyCloses() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(ElreVikActivity::class.java, ElreVikActivity.newIntent(app, false, false)).setup().get()
        val cta = screen.findViewById<CTAButton>(R.id.parental_button)
        assertEquals(app.getString(R.string.minor_learn_more_noncore_existing_cta), cta.text.toString())
        cta.performClick()
        // No polling here: the screen must be finishing by the time performClick returns.
        assertTrue(screen.isFinishing)
    }

    /** The info button, its word readable, shows the three steps under the explanation (reachable by scrolling) and hides them again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun infoButtonShowsTheSteps() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(ElreVikActivity::class.java, ElreVikActivity.newIntent(app, true, false)).setup().visible().get()
        // Runs posted layout work before the first on-screen checks.
        ShadowLooper.idleMainLooper()
        // The button is searched only inside the illustration tile.
        val info = screen.findViewById<View>(R.id.information_illustration).findViewById<ViewGroup>(R.id.button)
        assertSeenOnScreen(info)
        assertShowsWords(info)
        assertNull("the info button's word is drawn on a blue fill of its own", info.getChildAt(0).background)
        val steps = listOf(R.id.first_cell, R.id.second_cell, R.id.third_cell).map { screen.findViewById<View>(it) }

        info.performClick()
        // Advances the main looper by one second, so work the click posted with a delay runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        for (step in steps) {
            // At 360x640 dp the steps can lie below the fold, so each one is scrolled into view
            // before it is checked.
            step.scrollIntoSight()
            assertSeenOnScreen(step)
            assertShowsWords(step)
        }
        assertSeenOnScreen(screen.findViewById(R.id.parental_button))

        // The loop may have scrolled the info button out of view, so it is brought back before the
        // second tap.
        info.scrollIntoSight()
        info.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // isShown is false once the view or any ancestor is not visible.
        assertFalse(steps.any { it.isShown })
    }
}
