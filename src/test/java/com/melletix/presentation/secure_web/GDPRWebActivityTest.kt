/*
 * Tests the GDPR consent web screen. It checks the page it loads and how its custom-scheme links
 * are handled through the WebView client. The accept link records consent on the stub server and
 * closes the screen, while Back is ignored. The close link finishes without recording consent.
 * Each test first marks terms as not accepted, so any change must come from the screen.
 */
package com.melletix.presentation.secure_web

import android.webkit.WebView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GDPRWebActivityTest {

    private fun open(): Pair<GDPRWebActivity, WebView> {
        val activity = Robolectric.buildActivity(GDPRWebActivity::class.java,
            GDPRWebActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // Returns the activity together with its web view, so tests can reach the web view's
        // shadow.
        return activity to activity.findViewById(R.id.secureWebView)
    }

    /** The consent page's accept link records the consent on the server and closes the page. */
    @Test
    fun acceptLinkAcceptsTheTermsAndCloses() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        server.setTermsAccepted("u1", false)
        val (activity, web) = open()
        // The loaded URL carries a night=false query parameter.
        assertEquals("https://webhooks.api.example/gdpr?night=false", shadowOf(web).lastLoadedUrl)

        // A true result means the client handled the link itself instead of loading it in the
        // page.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "exampleapp://accept"))
        // Acceptance goes through the server first, so the test waits for the screen to finish
        // rather than asserting at once.
        waitFor("the page to close") { activity.isFinishing }
        assertTrue(server.termsAccepted("u1"))
    }

    /** Back does not leave the page; the close link does, without accepting. */
    @Test
    fun onlyTheCloseLinkLeavesWithoutAccepting() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        server.setTermsAccepted("u1", false)
        val (activity, web) = open()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)

        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "exampleapp://close"))
        // The close link finishes at once, without waiting, and leaves terms unaccepted on the
        // server.
        assertTrue(activity.isFinishing)
        assertFalse(server.termsAccepted("u1"))
    }
}
