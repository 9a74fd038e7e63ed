package app.convert

import android.text.Spanned
import app.serial.MapPayload
import app.localization.EventSettingsValidator as TextKey

/**
 * Converts Map<TextKey, CharSequence> to/from string representation.
 * Records whether any of the texts is [Spanned].
 */
object MapConverter : Converter<Map<TextKey, CharSequence>, String> {
    
    /**
     * The flag is true if any single value is Spanned, so one styled entry marks the whole map as
     * styled.
     */
    override fun encode(value: Map<TextKey, CharSequence>): String =
        MapPayload(
            value,
            value.values.any { it is Spanned },
        ).serialize()
    
    override fun decode(value: String): Map<TextKey, CharSequence> =
        MapPayload.deserialize(value).value
}
