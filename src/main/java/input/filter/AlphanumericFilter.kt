/*
 * Screens each edit by collecting the characters of the whole source that
 * Character.isLetterOrDigit accepts, then answers null or an empty string depending on whether any
 * were found; a null source gets an empty string.
 */
package input.filter

import android.text.InputFilter
import android.text.Spanned

class AlphanumericFilter : InputFilter {
    override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int): CharSequence? {
        if (source == null) return ""

        val finalString = StringBuilder()
        for (i in source.indices) {
            val c = source[i]
            if (Character.isLetterOrDigit(c)) {
                finalString.append(c)
            }
        }

        return if (finalString.isEmpty()) {
            null
        } else {
            ""
        }
    }
}
