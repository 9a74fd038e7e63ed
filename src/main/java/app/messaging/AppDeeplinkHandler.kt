/*
 * Routes URIs opened from Braze messages. Internal URIs are sent to DeepLinkRouter after '#' and
 * '+' are percent-encoded. Internal means a recognised deep link, one of the listed host prefixes,
 * or the events domain. Any other URI opens as a web URL through AppNavigator.
 */
package app.messaging

import android.content.Context
import app.navigation.AppNavigator
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.UriAction
import com.melletix.utils.DeepLinkRouter
import com.melletix.utils.DeepLinkUtils
import com.melletix.utils.PackageUtils

class AppDeeplinkHandler : BrazeDeeplinkHandler() {

    private fun isInternalUri(context: Context, uri: String): Boolean {
        return DeepLinkUtils.isDeepLink(uri) || DeepLinkUtils.isDeepLink(uri.substringAfter("://"))
                || uri.startsWith("joinverse://")
                || uri.startsWith("joinverse.com/")
                || uri.startsWith("verse.me/")
                || isAppSchemeUri(context, uri)
    }

    private fun isAppSchemeUri(context: Context, uri: String): Boolean {
        // If there is no events domain, the result is false.
        return PackageUtils.getEventsDomain(context)?.let { uri.startsWith(it) } ?: false
    }

    // Percent-encodes '#' and '+'
    private fun String.encodeUriFragment() = replace("#", "%23").replace("+", "%2B")

    override fun gotoUri(context: Context, uriAction: UriAction) {
        val uri = uriAction.uri.toString()
        if (isInternalUri(context, uri)) {
            // Only internal routes are encoded. External URLs go to openWebUrl unchanged.
            DeepLinkRouter.factory.create(context, AppNavigator.getInstance()).handleRoute(uri.encodeUriFragment())
        } else {
            AppNavigator.getInstance().openWebUrl(context, uri)
        }
    }
}
