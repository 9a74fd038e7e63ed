/*
 * Handles custom events fired from HTML in-app messages. When the query's "name" is "open_url" in
 * any case and "url" is non-empty, it opens that URL with the application context through
 * AppNavigator and returns true. Otherwise it returns false.
 */
package app.messaging

import android.os.Bundle
import app.navigation.AppNavigator
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.listeners.DefaultHtmlInAppMessageActionListener
import com.melletix.application.AndroidApplication

class HtmlActionListener : DefaultHtmlInAppMessageActionListener() {
    companion object {}
    override fun onCustomEventFired(inAppMessage: IInAppMessage, url: String, queryBundle: Bundle): Boolean {
        val linkUrl = queryBundle.getString("url")
        return if ("open_url".equals(queryBundle.getString("name"), ignoreCase = true) && linkUrl != null && linkUrl.isNotEmpty()) {
            AppNavigator.getInstance().openWebUrl(AndroidApplication.getInstance().applicationContext, linkUrl)
            true
        } else {
            false
        }
    }
}
