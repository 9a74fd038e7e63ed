package com.melletix.presentation.settings.tierlimits.elrevik

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.repository.SettingsRepository
import com.melletix.R
import com.melletix.bluerocket.view.info_communication.CaptionNote
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.presentation.secure_web.SecureWebActivity
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.event.EventsTestKit
import com.melletix.shownWords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class Happy18BirthdayActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // the settings the app keeps once it has started (their constants name the terms page)
        SettingsRepository.create().getSettings().blockingGet()
    }

    private fun startScreen() =
        Robolectric.buildActivity(Happy18BirthdayActivity::class.java, Happy18BirthdayActivity.createIntent(app)).setup().visible().get()

    /** On a 720x1280 screen the tile says why the terms are asked (its title and body); the button refreshes the
     *  tier limits and closes the screen with RESULT_OK. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun acceptingClosesTheScreen() {
        val screen = startScreen()
        val tile = screen.findViewById<View>(R.id.information_illustration)
        listOf(R.string.minor_odd_18_accept_terms_title, R.string.minor_odd_18_accept_terms_body).forEach {
            val text = EventsTestKit.shownText(tile, app.getString(it))
            assertTrue("${app.getString(it)} not in ${tile.shownWords()}", text != null)
            assertSeenOnScreen(text!!)
        }
        val button = screen.findViewById<View>(R.id.parental_button)
        assertSeenOnScreen(button)
        button.performClick()
        waitFor("screen closed") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** Only the link inside the terms text is a link, and it opens the terms page the server's constants name. */
    @Test
    fun termsLinkOpensTheTerms() {
        val screen = startScreen()
        val text = screen.findViewById<CaptionNote>(R.id.terms_and_conditions).getText() as Spanned
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals(app.getString(R.string.minor_odd_18_info_screen_link), text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())

        span.onClick(screen.findViewById(R.id.terms_and_conditions))
        waitFor("terms opened") { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(SecureWebActivity::class.java.name, next.component?.className)
        assertTrue((next.getSerializableExtra("arg.webview") as WebViewInfo).url!!.endsWith("legal/terms"))
    }
}
