/*
 * Wraps PreferencesStore with one getter and setter per key, under the key prefix this class
 * returns. getInstance lazily builds one shared instance on AppHolder.application and hands back
 * the same one after that. A few setters write two keys at once, so that a flag records that a
 * value was ever chosen. Each instance draws its own random session id when it is created.
 */
package app.preferences

import android.content.Context
import app.bootstrap.AppHolder
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * App-wide settings, not tied to a user: the custom backend URL that BaseUrlProvider reads, theme,
 * rating prompt and last-action times. UserPreferences adds getUserPrefix() to its keys.
 */
open class AppPreferences(context: Context) : PreferencesStore(WeakReference(context)) {

  companion object {
    /**
     * The URL and its switch are separate keys, so switching it off keeps the stored URL.
     */
    private const val CUSTOM_BASE_URL = "custom_base_url"
    private const val CUSTOM_BASE_URL_ENABLED = "custom_base_url_enabled"

    private var instance: AppPreferences? = null

    /**
     * Synchronized makes the null check and the creation one step, so two threads cannot each
     * build an instance; JvmStatic lets Java call it on the class.
     */
    @JvmStatic
    @Synchronized
    fun getInstance(): AppPreferences =
        instance ?: AppPreferences(AppHolder.application).also { instance = it }
  }

  /**
   * One id for the life of the process.
   */
  private val sessionId = UUID.randomUUID().toString()

  override fun getKeyPrefix(): String? = "app_preferences"

  /**
   * Open to subclasses only; it returns the fixed text user followed by a dot.
   */
  protected fun getUserPrefix(): String = "user."

  fun getCustomBaseUrl(): String = getString(CUSTOM_BASE_URL)

  fun setCustomBaseUrl(url: String) = putString(CUSTOM_BASE_URL, url)

  fun isCustomBaseUrlEnabled(): Boolean = getBoolean(CUSTOM_BASE_URL_ENABLED)

  fun setCustomBaseUrlEnabled(enabled: Boolean) = putBoolean(CUSTOM_BASE_URL_ENABLED, enabled)

  fun setLocked(locked: Boolean) = putBoolean("app.locked", locked)

  var blinkCardEnabled: Boolean
    get() = getBoolean("blinkcard.enabled")
    set(value) = putBoolean("blinkcard.enabled", value)

  /**
   * There is one key per language: for "en" the key is strings.updated_time.en.
   */
  fun getStringsUpdatedTime(languageCode: String): String = getString("strings.updated_time.$languageCode")

  fun setStringsUpdatedTime(date: String, languageCode: String) = putString("strings.updated_time.$languageCode", date)

  fun setLastCreateEventTime(time: Long) = putLong("last_time.create_event", time)

  fun setLastEventCreationTime(time: Long) = putLong("last_time.event_creation", time)

  fun setLastTransactionTime(time: Long) = putLong("last_time.transaction", time)

  fun setLastGroupExpenseTime(time: Long) = putLong("last_time.group_expense", time)

  fun setLastGroupCreationTime(time: Long) = putLong("last_time.group_creation", time)

  fun userTourCompletionDate(): Long = getLong("tour.completion_date")

  fun showedTourOnce(): Boolean = getBoolean("tour.showed_once")

  /**
   * Writes the flag as well as the date, so showedTourOnce turns true here.
   */
  fun setTourCompleted(date: Long) {
    putBoolean("tour.showed_once", true)
    putLong("tour.completion_date", date)
  }

  fun hasSeenOnboarding(): Boolean = getBoolean("rewards.onboarding_seen")

  fun organicBoxStep(): Int = getInt("organic_box.step")

  fun setLastOrganicStep(step: Int) = putInt("organic_box.step", step)

  fun getRateAppEnabled(): Boolean = getBoolean("rate_app.enabled")

  fun setRatePromptEnabled(enabled: Boolean) = putBoolean("rate_app.enabled", enabled)

  fun getRateAppTitleId(): String = getString("rate_app.title_id")

  fun setRateAppTitleId(titleId: String) = putString("rate_app.title_id", titleId)

  fun getRateAppMessageId(): String = getString("rate_app.message_id")

  fun setRateAppMessageId(messageId: String) = putString("rate_app.message_id", messageId)

  /**
   * Every put is applied as it is made, so nothing is left pending here.
   */
  fun saveChanges() {}

  fun flushChanges() {}

  fun getSessionId(): String = sessionId

  /**
   * Reads true until setFirstOpen stores a value.
   */
  val isFirstOpen: Boolean get() = getBooleanWithDefault("first_open", true)

  fun setFirstOpen(firstOpen: Boolean) = putBoolean("first_open", firstOpen)

  fun isInAppReviewPending(): Boolean = getBoolean("in_app_review.pending")

  fun setInAppReviewPending(pending: Boolean) = putBoolean("in_app_review.pending", pending)

  fun nightMode(): Boolean = getBoolean("night_mode")

  val isNightModeSet: Boolean get() = getBoolean("night_mode.set")

  /**
   * This setter is the one that writes night_mode.set, so isNightModeSet tells a stored false
   * apart from no choice made yet.
   */
  fun setNightMode(nightMode: Boolean) {
    putBoolean("night_mode", nightMode)
    putBoolean("night_mode.set", true)
  }

  /**
   * The same value as nightMode.
   */
  fun isDarkMode(): Boolean = nightMode()

  fun setNightModeOption(enabled: Boolean) = putBoolean("night_mode.option", enabled)

  /**
   * Reads the same key that setNightModeOption writes.
   */
  fun isFeatureEnabled(): Boolean = getBoolean("night_mode.option")
}
