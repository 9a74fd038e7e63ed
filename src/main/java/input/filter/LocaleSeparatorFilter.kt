/*
 * Rewrites typed text so that the default locale's grouping separator becomes its decimal
 * separator, and returns the rewritten start..end slice as the replacement for the inserted text.
 */
package input.filter

import android.text.InputFilter
import android.text.Spanned
import java.text.DecimalFormatSymbols
import java.util.Locale

class LocaleSeparatorFilter : InputFilter {
    /**
     * Each getter builds new DecimalFormatSymbols on every read, so a changed default locale
     * applies to the next edit.
     */
    private val decimalSeparator get() = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator
    private val groupingSeparator get() = DecimalFormatSymbols(Locale.getDefault()).groupingSeparator

    override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int): CharSequence? {
        if (source != null) {
            val sourceString = source.subSequence(start, end).toString()
            return sourceString.replace(groupingSeparator, decimalSeparator)
        }
        return null
    }
}
