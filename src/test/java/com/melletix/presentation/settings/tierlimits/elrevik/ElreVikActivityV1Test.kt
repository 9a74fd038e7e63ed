/*
 * Opens the v1 parental consent screen after logging in and fetching the balance. It waits for the
 * consent button to show its text, taps it, and checks the shared link. Both flags passed to
 * createIntent are true.
 */
package com.melletix.presentation.settings.tierlimits.elrevik

import android.content.Intent
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import balance.BalanceRepository
import com.melletix.R
import com.melletix.bluerocket.view.buttons.CTAButton
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ElreVikActivityV1Test {

    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        // the balance on the device, as after the home screen loaded it
        BalanceRepository.create().getRefreshBalance().blockingGet()
    }

    /** v1: a minor in a core country requests parental consent; the server's link is shared. */
    @Test
    fun minorRequestsConsentAndSharesTheLink() {
        val screen = Robolectric.buildActivity(ElreVikActivityV1::class.java, ElreVikActivityV1.createIntent(app, true, true)).setup().get()
        val cta = screen.findViewById<CTAButton>(R.id.parental_button)
        // The button's text is set after the screen loads, so the test waits for the consent call
        // to action before tapping it.
        waitFor("consent CTA") { cta.text.toString() == app.getString(R.string.minor_odd_info_screen_cta) }

        cta.performClick()
        var share: Intent? = null
        // The assignment inside the lambda keeps the started intent once one appears, so it can be
        // read after the wait.
        waitFor("link shared") { share = shadowOf(screen).nextStartedActivity; share != null }
        // The started intent carries the share intent under EXTRA_INTENT, as a chooser does; that
        // inner intent's EXTRA_TEXT holds the link.
        val text = share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("parental_consent/u2"))
    }
}
