package filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets through only whole numbers up to [maxValue]; an edit that would leave anything else in the
 * field is refused and reported to onInvalidInput. An empty field is allowed.
 */
abstract class InclinationChecker(private val maxValue: Int) : InputFilter {

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        val value = result.toIntOrNull()
        if (result.isEmpty() || (result.all { it.isDigit() } && value != null && value <= maxValue)) {
            return null
        }
        onInvalidInput()
        return ""
    }

    abstract fun onInvalidInput()
}
