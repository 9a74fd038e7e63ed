package app.convert

import android.text.Spanned
import app.serial.ListPayload

/**
 * Converts Array<CharSequence> to/from string representation.
 * Records whether any of the texts is [Spanned].
 */
object CharSequenceArrayConverter : Converter<Array<CharSequence>, String> {
    
    /**
     * The flag is true if any element is Spanned. An empty array records false.
     */
    override fun encode(value: Array<CharSequence>): String =
        ListPayload(
            value.asList(),
            value.any { it is Spanned },
        ).serialize()
    
    /**
     * Returns a new array built from the decoded list.
     */
    override fun decode(value: String): Array<CharSequence> =
        ListPayload.deserialize(value).value.toTypedArray()
}
