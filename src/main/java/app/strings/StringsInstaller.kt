/*
 * Parses a strings XML stream and stores its strings, plurals and arrays for one locale in
 * EventBus, converting plural quantity keys to EventSettingsValidator constants. A null parse
 * result stores nothing.
 */
package app.strings

import app.localization.EventBus
import app.localization.EventSettingsValidator
import java.io.InputStream
import java.util.Locale

object StringsInstaller {
    fun install(locale: Locale, inputStream: InputStream) {
        val androidStrings = AndroidStringsParser().parse(inputStream)
        androidStrings?.let { it ->
            val plurals: Map<String, Map<EventSettingsValidator, String>> =
                it.plurals.mapValues { mapPair ->
                    mapPair.value.entries.associate { entry ->
                        val type = entry.key.uppercase()
                        // For example, the quantity other becomes OTHER. A key with no matching
                        // constant makes valueOf throw, and install does not catch it.
                        val category = EventSettingsValidator.valueOf(type)
                        category to entry.value
                    }
                }

            EventBus.putPlurals(locale, plurals)
            EventBus.putStrings(locale, it.strings)
            EventBus.putArrays(locale, it.arrays)
        }
    }
}
