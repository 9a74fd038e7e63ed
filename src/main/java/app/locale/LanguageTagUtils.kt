/*
 * Converts between BCP 47 language tag strings and Locale objects using the standard
 * forLanguageTag and toLanguageTag.
 */
package app.locale

import java.util.Locale

object LanguageTagUtils {

    fun parseLanguageTag(locale: String): Locale {
        return Locale.forLanguageTag(locale)
    }

    fun formatLanguageTag(locale: Locale): String {
        return locale.toLanguageTag()
    }
}
