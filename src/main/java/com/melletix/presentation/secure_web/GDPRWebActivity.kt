/*
 * Shows a consent page in a web view with no title bar and a hidden nav bar, and leaves the screen
 * only when the page asks to accept or close. Each navigation goes to the SecureWebViewHelper
 * listener. Links with the custom scheme become accept or close actions, http(s) links go to
 * appManager.openUrl, and every other URL gets false. Accepting calls ProfileRepository and closes
 * on success, or shows a snackbar and stays open on failure. The page URL carries a night flag
 * taken from dark mode.
 */
package com.melletix.presentation.secure_web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.base.BaseActivity
import app.profile3.ProfileRepository
import app.ui.util.disposeBy
import com.melletix.R
import com.melletix.utils.IconUtils
import com.melletix.utils.SnackbarUtils
import kotlinx.android.synthetic.main.fragment_web_secure.*

class GDPRWebActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android throws if requestFeature is called after content is set, so this must come
        // before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.fragment_web_secure)
        navBar.visibility = View.GONE
        loadWebPage()
    }

    // The body is empty and super is not called, so the back key does nothing here; only onAccept
    // or onClose finish the screen.
    override fun onBackPressed() {
    }

    private fun loadWebPage() {
        SecureWebViewHelper(secureWebView, object : SecureWebViewHelper.WebViewListener {
                override fun shouldOverrideUrl(view: WebView, url: String?): Boolean {
                    // A null or empty URL returns false.
                    if (url.isNullOrEmpty()) return false

                    if (url.startsWith("exampleapp://")) {
                        val data: String = url.replace("exampleapp://", "")
                        if (data == "accept") {
                            onAccept()
                        } else if (data == "close") {
                            onClose()
                        }
                        return true
                    }

                    // http and https links go to handleUrl and return true below.
                    if (url.startsWith("https://") || url.startsWith("http://")) {
                        handleUrl(url)
                    } else {
                        return false
                    }
                    return true
                }

                override fun onPageFinished2() {
                    // Hides the loading overlay once the page finishes loading.
                    loadingView.visibility = View.GONE
                }

                override fun onRequestIntercepted(view: WebView, request: WebResourceRequest?) {}
            }).setupWebView()
        var urlStr = gdprUrl
        // Example: with no "?" in the URL the result is ".../gdpr?night=false"; if a query already
        // exists it is "&night=true" in dark mode.
        urlStr += if (urlStr.contains("?")) "&" else "?"
        urlStr += "night=" + if (IconUtils.isDarkMode()) "true" else "false"
        secureWebView.loadUrl(urlStr)
    }

    private val gdprUrl: String
        get() = "https://webhooks.api.example/gdpr"

    fun onAccept() {
        // The screen closes only after acceptTerms succeeds; on error it stays open with a
        // snackbar.
        val subs = ProfileRepository.create().acceptTerms()
            .subscribe(
                { onClose() },
                { SnackbarUtils.showColoredSnackbar(secureWebView, getString(R.string.error_generic), 1) }
            )
        // Adds the subscription to the activity's disposables.
        subs.disposeBy(disposables)
    }

    fun onClose() {
        finish()
    }


    private fun handleUrl(url: String) {
        appManager.openUrl(this, url)
    }

    companion object {
        /**
         * Builds an intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, GDPRWebActivity::class.java)
        }
    }
}
