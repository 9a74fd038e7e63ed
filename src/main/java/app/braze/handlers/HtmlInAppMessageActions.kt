package app.braze.handlers

import android.os.Bundle
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.listeners.IHtmlInAppMessageActionListener

/**
 * Default handler for a clicked URL. Does nothing.
 *
 * @param inAppMessage The in-app message
 * @param url The URL clicked
 * @param queryBundle The key-value pairs from the URL.
 */
fun onUrlClicked(listener: IHtmlInAppMessageActionListener?,
                 inAppMessage: IInAppMessage,
                 url: String,
                 queryBundle: Bundle) = Unit

/**
 * Default URL override check.
 *
 * @param inAppMessage The in-app message
 * @param url The url that is currently clicked
 * @param queryBundle The key-value pairs from the URL.
 * @return always false
 */
fun shouldOverrideUrl(listener: IHtmlInAppMessageActionListener?,
                      inAppMessage: IInAppMessage,
                      url: String,
                      queryBundle: Bundle): Boolean = false

/**
 * Default URL open check.
 *
 * @param inAppMessage The in-app message
 * @param url The url that is currently clicked
 * @param queryBundle The key-value pairs from the URL.
 * @return always false
 */
fun shouldOpenUrl(listener: IHtmlInAppMessageActionListener?,
                  inAppMessage: IInAppMessage,
                  url: String,
                  queryBundle: Bundle): Boolean = false


/**
 * Default dismiss check for a clicked URL.
 *
 * @param inAppMessage The in-app message
 * @param url The url that is currently clicked
 * @param queryBundle The key-value pairs from the URL.
 * @return always false
 */
fun shouldDismissOnUrl(listener: IHtmlInAppMessageActionListener?,
                       inAppMessage: IInAppMessage,
                       url: String,
                       queryBundle: Bundle): Boolean = false
