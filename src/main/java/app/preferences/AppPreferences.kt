package app.preferences

import android.content.Context
import app.bootstrap.AppHolder
import java.lang.ref.WeakReference

/**
 * App-wide settings (not tied to a user): the custom backend URL that BaseUrlProvider reads.
 */
open class AppPreferences(context: Context) : PreferencesStore(WeakReference(context)) {

  companion object {
    private const val CUSTOM_BASE_URL = "custom_base_url"
    private const val CUSTOM_BASE_URL_ENABLED = "custom_base_url_enabled"

    private var instance: AppPreferences? = null

    @JvmStatic
    @Synchronized
    fun getInstance(): AppPreferences =
        instance ?: AppPreferences(AppHolder.application).also { instance = it }
  }

  override fun getKeyPrefix(): String? = "app_preferences"

  fun getCustomBaseUrl(): String = getString(CUSTOM_BASE_URL)

  fun setCustomBaseUrl(url: String) = putString(CUSTOM_BASE_URL, url)

  fun isCustomBaseUrlEnabled(): Boolean = getBoolean(CUSTOM_BASE_URL_ENABLED)

  fun setCustomBaseUrlEnabled(enabled: Boolean) = putBoolean(CUSTOM_BASE_URL_ENABLED, enabled)
}
