/*
 * Turns a Locale into a language-tag string and parses it back, delegating both directions to
 * LanguageTagUtils.
 */
package app.convert

import app.locale.LanguageTagUtils
import java.util.Locale

/**
 * Converts Locale to and from a string.
 */
object LocaleConverter : Converter<Locale, String> {
    
    override fun encode(value: Locale): String =
        LanguageTagUtils.formatLanguageTag(value)
    
    override fun decode(value: String): Locale =
        LanguageTagUtils.parseLanguageTag(value)
}
