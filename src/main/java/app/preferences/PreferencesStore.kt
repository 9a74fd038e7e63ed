/*
 * Wraps one SharedPreferences file, named by the subclass's getKeyPrefix(), behind typed read,
 * write and remove helpers. The file is opened lazily through a weak context reference and then
 * cached. While it cannot be opened, every write is skipped and every read falls back to its
 * default. Writes use apply(), which updates memory at once and saves to disk in the background.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

abstract class PreferencesStore(context: WeakReference<Context>) {

  private val contextRef = context
  private var preferences: SharedPreferences? = null
    get () {
      // Opens the file only while nothing is cached and the context is still alive; mode 0 is
      // Context.MODE_PRIVATE. Once cached, the store keeps working even after the context is
      // collected.
      if (field == null && contextRef.get() != null) {
        field = contextRef.get()?.getSharedPreferences(getKeyPrefix(), 0)
      }

      return field
    }

  protected abstract fun getKeyPrefix(): String?

  fun remove(propertyName: String) {
    preferences?.edit()?.remove(propertyName)?.apply()
  }

  fun clear() {
    preferences?.edit()?.clear()?.apply()
  }

  /**
   * Returns null only when the file could not be opened; otherwise it returns the stored value or
   * defaultValue.
   */
  fun getBooleanOrNull(propertyName: String, defaultValue: Boolean): Boolean? =
      preferences?.getBoolean(propertyName, defaultValue)

  fun getBoolean(propertyName: String): Boolean =
      getBooleanWithDefault(propertyName, false)

  fun getBooleanWithDefault(propertyName: String, defaultValue: Boolean)= preferences
      ?.getBoolean(propertyName, defaultValue) ?: defaultValue

  protected fun getInt(propertyName: String): Int =
      preferences?.getInt(propertyName, 0) ?: 0

  fun getLong(propertyName: String): Long =
      preferences?.getLong(propertyName, 0) ?: 0

  fun getString(propertyName: String): String =
      preferences?.getString(propertyName, "") ?: ""

  protected fun getStringWithDefault(propertyName: String, defaultString: String): String? =
      preferences?.getString(propertyName, defaultString)

  protected fun putInt(settingName: String, i: Int) {
    val editor = preferences?.edit() ?: return
    editor.putInt(settingName, i)
    editor.apply()
  }

  fun putLong(settingName: String, l: Long) {
    val editor = preferences?.edit() ?: return
    editor.putLong(settingName, l)
    editor.apply()
  }

  fun putString(settingName: String, value: String?) {
    val editor = preferences?.edit() ?: return
    editor.putString(settingName, value)
    editor.apply()
  }

  fun putBoolean(settingName: String, flag: Boolean) {
    val editor = preferences?.edit() ?: return
    editor.putBoolean(settingName, flag)
    editor.apply()
  }

}
