package com.melletix.presentation.settings.tierlimits.elrevik.v2

import android.content.Intent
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

    /** onboarding-auth-38: a minor shares the parental-consent link the server gave, then only acknowledges. */
    @Test
    fun minorSharesTheConsentLink() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(ElreVikActivity::class.java, ElreVikActivity.newIntent(app, true, false)).setup().get()
        val cta = screen.findViewById<CTAButton>(R.id.parental_button)
        val end = System.currentTimeMillis() + 10_000
        while (cta.text.toString() != app.getString(R.string.minor_odd_info_screen_cta)) {
            assertTrue("cta: ${cta.text}", System.currentTimeMillis() < end); ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }

        cta.performClick()
        var share: Intent? = null
        while (share == null) {
            assertTrue("nothing shared", System.currentTimeMillis() < end); ShadowLooper.idleMainLooper(); Thread.sleep(20)
            share = shadowOf(app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
        }
        val text = (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share).getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("parental_consent/u2"))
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
        assertTrue(screen.isFinishing)
    }
}
