package app.convert

import android.text.Spanned
import app.serial.TextPayload

/**
 * Converts CharSequence to/from string representation.
 * Records whether the text is [Spanned].
 */
object CharSequenceConverter : Converter<CharSequence, String> {
    
    /**
     * The flag comes from the runtime type, so a plain String records false.
     */
    override fun encode(value: CharSequence): String =
        TextPayload(
            value,
            value is Spanned,
        ).serialize()
    
    override fun decode(value: String): CharSequence =
        TextPayload.deserialize(value).value
}
