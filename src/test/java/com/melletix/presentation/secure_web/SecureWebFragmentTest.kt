/*
 * Tests the secure web screen used for 3-D Secure. It covers page loading, sending browser info,
 * tel: links and the finish URL. It also covers the exit dialog shown when a deposit's bank page
 * is left. The deposit tests add a 3-D Secure card, confirm a deposit with the PIN, and open the
 * bank page the summary starts. They then check that leaving the page pays nothing in.
 */
package com.melletix.presentation.secure_web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.intent
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.until
import app.payment.cards.CardsRepository
import com.melletix.R
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import com.melletix.shownWords
import com.melletix.data.model.credit_cards.WebViewInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SecureWebFragmentTest {

    /**
     * A minimal main-frame GET request. Its Accept header "text/html" is expected later as the
     * accept_header in the browser info.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf("Accept" to "text/html")
    }

    /** A 3-DS page loads, the device's browser info reaches the server, a tel: link dials, the finish URL closes with OK. */
    @Test
    fun threeDsPageSendsBrowserInfoAndFinishes() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val page = server.baseUrl() + "3ds/challenge"
        val info = WebViewInfo(url = page, finishUrl = "https://payments.example/3ds/finish")
        val activity = Robolectric.buildActivity(SecureWebActivity::class.java,
            SecureWebActivity.createIntent(app, "3-D Secure", info, null, true)).setup().visible().get()
        val web = activity.findViewById<WebView>(R.id.webView)
        // The page is loaded with a night=false query appended to the given URL.
        assertEquals("$page?night=false", shadowOf(web).lastLoadedUrl)

        val client = shadowOf(web).webViewClient
        // Intercepting the main-frame request has the screen run its browser-info script. Idling
        // lets that script be evaluated.
        client.shouldInterceptRequest(web, request(page))
        ShadowLooper.idleMainLooper()
        // The WebView returns script results JSON-encoded, so the browser info arrives as a JSON
        // string literal wrapping an escaped JSON object.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"{\\\"userAgent\\\":\\\"Test UA\\\",\\\"javaEnabled\\\":false,\\\"colorDepth\\\":24}\"")
        // Polls up to 200 times, 25 ms apart, for the browser info to reach the server.
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (server.browserInfo("u1") != null) break; Thread.sleep(25) }
        assertEquals("Test UA", server.browserInfo("u1")!!.getAsJsonObject("browser_info").get("user_agent").asString)
        assertEquals("text/html", server.browserInfo("u1")!!.getAsJsonObject("browser_info").get("accept_header").asString)

        // A tel: link is handled by starting a dial intent rather than loading the link.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+34910000000"))
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+34910000000", dial.data.toString())

        // The finish URL with a query appended still counts as finishing, and it closes the page
        // with RESULT_OK.
        client.shouldOverrideUrlLoading(web, "https://payments.example/3ds/finish?status=ok")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** A deposit of [amount] by a card of the 3-D Secure range, confirmed with the PIN: its summary, and the bank's page the summary opens for its answer. */
    private fun depositPage(amount: Long): Triple<TxConfirmationActivity, ShadowActivity.IntentForResult, SecureWebActivity> {
        // Opens the confirmation summary for a deposit of the given amount in cents and confirms
        // it with the PIN. It then waits until the summary has started the secure web screen for a
        // result. The last non-null started intent is kept across polls. The page is then built
        // from that intent.
        val summary = open(intent("DEPOSIT", amount, null))
        confirm(summary, "1234")
        var opened: ShadowActivity.IntentForResult? = null
        until { opened = shadowOf(summary).nextStartedActivityForResult ?: opened; opened?.intent?.component?.className == SecureWebActivity::class.java.name }
        val page = Robolectric.buildActivity(SecureWebActivity::class.java, opened!!.intent).setup().visible().get()
        return Triple(summary, opened!!, page)
    }

    /**
     * Starts the stub server, logs in and adds a card whose number the stub treats as 3-D Secure.
     * It returns the server so tests can read balances.
     */
    private fun withThreeDsCard() = StubBackend.start().also {
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo("4000000000003220", "123", "12", "2030", "Ana Lopez")).blockingGet()
    }

    /** Taps the button of the exit dialog that reads [word], and waits for the dialog to close. */
    private fun tapExitDialog(word: String) {
        // Waits for a dialog to be showing and checks it is the exit dialog by its question text.
        // It clicks the single button whose only shown word is the given one, and single fails if
        // none match or several do. It then waits for the dialog to close.
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // Collects Button views only, without descending into them, so only real buttons are
        // matched.
        fun buttons(v: View): List<View> = if (v is Button) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) } else emptyList()
        assertTrue(dialog.window!!.decorView.shownWords().toString(), "Leave the security check?" in dialog.window!!.decorView.shownWords())
        buttons(dialog.window!!.decorView).single { it.shownWords() == listOf(word) }.performClick()
        until { !dialog.isShowing }
    }

    /** The deposit page's exit dialog, asked by the page's arrow or by Back: Stay keeps the page, Leave closes it as cancelled. */
    @Test
    fun exitDialogStaysOnStayAndLeavesOnLeave() {
        withThreeDsCard()
        val page = depositPage(2000L).third
        // The navigation bar's back arrow asks for the same exit dialog as Back.
        page.findViewById<View>(R.id.navBarBackButton).performClick()
        tapExitDialog("Stay")
        assertFalse("the page stays after Stay (arrow)", page.isFinishing)
        page.onBackPressed()
        tapExitDialog("Stay")
        assertFalse("the page stays after Stay (Back)", page.isFinishing)
        page.onBackPressed()
        tapExitDialog("Leave")
        // Leave may finish the page asynchronously, so the test waits before asserting the result.
        until { page.isFinishing }
        assertTrue("the page closes after Leave", page.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
    }

    /** A deposit's page left unconfirmed, by Back or by its arrow and Leave, pays nothing in: the summary shows the bank's refusal. */
    @Test
    fun depositPageLeftUnconfirmedPaysNothingIn() {
        val server = withThreeDsCard()
        // Both ways of leaving share the type (SecureWebActivity) -> Unit. The arrow lambda ends
        // in Unit because performClick returns a Boolean.
        val byBack = { page: SecureWebActivity -> page.onBackPressed() }
        val byArrow = { page: SecureWebActivity -> page.findViewById<View>(R.id.navBarBackButton).performClick(); Unit }
        // Each run uses a new deposit amount, 25.00 left by Back and 15.00 left by the arrow, so
        // the runs do not share a summary or page.
        for ((amount, leave) in listOf(2500L to byBack, 1500L to byArrow)) {
            val (summary, opened, page) = depositPage(amount)
            leave(page)
            tapExitDialog("Leave")
            until { page.isFinishing }
            // The page and summary were built separately, so the page's result is handed back to
            // the summary by hand.
            shadowOf(summary).receiveResult(opened.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
            val error = summary.findViewById<View>(R.id.error_view)
            // The wait also ends if the balance moves, so a wrong deposit is caught by the next
            // assertion instead of a timeout.
            until { error.isShown || server.balance("u1") != 10000L }
            // The 10000 balance is expected to be unchanged by the abandoned deposit.
            assertEquals("nothing paid in after leaving the $amount page", 10000L, server.balance("u1"))
            assertTrue(error.shownWords().toString(), "The payment was not confirmed with the bank" in error.shownWords())
        }
    }
}
