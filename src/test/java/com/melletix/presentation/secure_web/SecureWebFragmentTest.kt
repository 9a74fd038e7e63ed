package com.melletix.presentation.secure_web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SecureWebFragmentTest {

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf("Accept" to "text/html")
    }

    /** money-15: a 3-DS page loads, the device's browser info reaches the server, a tel: link dials, the finish URL closes with OK. */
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
        assertEquals("$page?night=false", shadowOf(web).lastLoadedUrl)

        val client = shadowOf(web).webViewClient
        client.shouldInterceptRequest(web, request(page))
        ShadowLooper.idleMainLooper()
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"{\\\"userAgent\\\":\\\"Test UA\\\",\\\"javaEnabled\\\":false,\\\"colorDepth\\\":24}\"")
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (server.browserInfo("u1") != null) break; Thread.sleep(25) }
        assertEquals("Test UA", server.browserInfo("u1")!!.getAsJsonObject("browser_info").get("user_agent").asString)
        assertEquals("text/html", server.browserInfo("u1")!!.getAsJsonObject("browser_info").get("accept_header").asString)

        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+34910000000"))
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+34910000000", dial.data.toString())

        client.shouldOverrideUrlLoading(web, "https://payments.example/3ds/finish?status=ok")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
