/*
 * Bundles a title with optional web view info, cookie settings and a 3DS challenge flag. Only
 * title is required; the flag defaults to false.
 */
package app.secureweb

import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.settings.CookieSettings

data class SecureWebParams(
    val title: String,
    val webViewInfo: WebViewInfo? = null,
    val cookieSettings: CookieSettings? = null,
    val is3DSChallenge: Boolean = false
) {
    /**
     * Prints all four fields in declaration order.
     */
    override fun toString(): String {
        return "SecureWebParams(title=$title, webViewInfo=$webViewInfo, cookieSettings=$cookieSettings, is3DSChallenge=$is3DSChallenge)"
    }
}
