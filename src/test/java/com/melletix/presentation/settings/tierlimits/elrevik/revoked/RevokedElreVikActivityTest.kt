/*
 * Checks the revoked-consent screen on a stubbed backend: the navigator's start intent is caught
 * from the application's shadow, and the activity is built from it. The test then checks its title
 * and withdraw button, and a tap on the main button must start a share whose text carries the
 * consent link before the screen finishes.
 */
package com.melletix.presentation.settings.tierlimits.elrevik.revoked

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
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

@RunWith(RobolectricTestRunner::class)
class RevokedElreVikActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000002")
    }

    /**
     * Collects the text of every TextView under the view, depth first in child order; other leaf
     * views add nothing, and an empty group yields an empty list.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** Revoked consent: the screen the navigator opens explains, asks for consent again, shares the new link and closes. */
    @Test
    fun revokedConsentIsRequestedAgainAndShared() {
        // Drains activities started earlier, so the list built after the navigator call holds only
        // what openRevokedElreVik started.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        AppNavigator.getInstance().openRevokedElreVik(app, false)
        // single() fails if the navigator started this screen zero times or more than once.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .single { it.component?.className == RevokedElreVikActivity::class.java.name }
        val screen = Robolectric.buildActivity(RevokedElreVikActivity::class.java, intent).setup().get()
        assertTrue(texts(screen.window.decorView).contains(app.getString(R.string.minor_learn_more_revoked_title)))
        val withdraw = screen.findViewById<Button>(R.id.secondary_button)
        assertEquals(View.VISIBLE, withdraw.visibility)
        assertEquals(app.getString(R.string.minor_odd_after_downg_request_withdraw), withdraw.text.toString())

        screen.findViewById<View>(R.id.parental_button).performClick()
        var share: Intent? = null
        // The share may start after the click returns, so the test polls; the lambda keeps what it
        // found for the next lines.
        waitFor("link shared") { share = shadowOf(screen).nextStartedActivity; share != null }
        // The shared text sits on the intent wrapped under EXTRA_INTENT, as a chooser carries it.
        val text = share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("parental_consent/u2"))
        waitFor("screen closed") { screen.isFinishing }
    }
}
