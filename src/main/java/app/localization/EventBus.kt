package app.localization

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The strings, plurals and arrays downloaded at run time, per locale; StringsInstaller fills it and
 * localization.ResourceLocalizer reads it in place of the packaged values.
 */
object EventBus {

    private val strings = ConcurrentHashMap<Locale, Map<String, String>>()
    private val plurals = ConcurrentHashMap<Locale, Map<String, Map<EventSettingsValidator, String>>>()
    private val arrays = ConcurrentHashMap<Locale, Map<String, Array<CharSequence>>>()

    fun putStrings(locale: Locale, values: Map<String, String>) {
        strings[locale] = values
    }

    fun putPlurals(locale: Locale, values: Map<String, Map<EventSettingsValidator, String>>) {
        plurals[locale] = values
    }

    fun putArrays(locale: Locale, values: Map<String, Array<CharSequence>>) {
        arrays[locale] = values
    }

    fun getString(locale: Locale, name: String): String? = strings[locale]?.get(name)

    fun getPlural(locale: Locale, name: String, quantity: EventSettingsValidator): String? =
        plurals[locale]?.get(name)?.let { it[quantity] ?: it[EventSettingsValidator.OTHER] }

    fun getArray(locale: Locale, name: String): Array<CharSequence>? = arrays[locale]?.get(name)
}
