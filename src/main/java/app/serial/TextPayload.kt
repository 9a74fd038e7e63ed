/*
 * Stores a text and its spanned flag as a JSON object. encodeText and decodeText do the
 * conversion, and the list and map payloads use them too.
 */
package app.serial

import android.text.Spanned
import androidx.core.text.HtmlCompat
import org.json.JSONObject

/**
 * A text kept as a string: Spanned text as HTML so its styling survives, other text as it is.
 */
data class TextPayload(val value: CharSequence, val spanned: Boolean) {

    fun serialize(): String =
        JSONObject().put("spanned", spanned).put("value", encodeText(value, spanned)).toString()

    companion object {
        fun deserialize(serialized: String): TextPayload {
            val json = JSONObject(serialized)
            val spanned = json.getBoolean("spanned")
            return TextPayload(decodeText(json.getString("value"), spanned), spanned)
        }
    }
}

/**
 * HTML is written only when the flag is set and the value really is Spanned; otherwise the plain
 * string is stored.
 */
internal fun encodeText(value: CharSequence, spanned: Boolean): String =
    if (spanned && value is Spanned) HtmlCompat.toHtml(value, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
    else value.toString()

internal fun decodeText(value: String, spanned: Boolean): CharSequence =
    if (spanned) HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY) else value
