package app.convert

import android.text.Spanned
import app.serial.MapPayload
import app.localization.EventSettingsValidator

/**
 * Converts Map<EventSettingsValidator, CharSequence> to/from string representation.
 * Records whether any of the texts is [Spanned].
 */
object MapConverter : Converter<Map<EventSettingsValidator, CharSequence>, String> {
    
    /**
     * The flag is true if any single value is Spanned, so one styled entry marks the whole map as
     * styled.
     */
    override fun encode(value: Map<EventSettingsValidator, CharSequence>): String =
        MapPayload(
            value,
            value.values.any { it is Spanned },
        ).serialize()
    
    override fun decode(value: String): Map<EventSettingsValidator, CharSequence> =
        MapPayload.deserialize(value).value
}
