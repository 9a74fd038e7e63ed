/*
 * Supplies the base URL: the custom URL from preferences when it is enabled and non-empty,
 * otherwise the build constant.
 */
package app.network.adapter

import com.melletix.data.utils.BuildConfigHelper
import app.preferences.AppPreferences

class BaseUrlProvider : UrlProvider {

    override fun getUrl(): String {
        val appPreferences = AppPreferences.getInstance()
        var customBaseUrl = appPreferences.getCustomBaseUrl()
        val enabled: Boolean = appPreferences.isCustomBaseUrlEnabled()
        return (if (enabled && customBaseUrl != null && customBaseUrl.isNotEmpty()) {
            if (!customBaseUrl.endsWith("/")) {
                customBaseUrl = "$customBaseUrl/"
            }
            if (!customBaseUrl.startsWith("http://") && !customBaseUrl.startsWith("https://")) {
                customBaseUrl = "http://$customBaseUrl"
            }
            customBaseUrl
        } else {
            BuildConfigHelper.API_BASE_URL
        })
    }

    companion object {
        fun create(): BaseUrlProvider {
            return BaseUrlProvider()
        }
    }
}
