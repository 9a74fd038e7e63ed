/*
 * Rejects edits whose resulting integer part starts with a zero followed by more characters, and
 * calls the subclass's onLeadingZero hook before each rejection. filter rebuilds the would-be text
 * with buildResult and then checks it; returning an empty string drops the edit, while null keeps
 * it.
 */
package input.filter

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * An input filter which disabled inputs of 0's at the beginning.
 */
abstract class LeadingZeroFilter : InputFilter {
    private val decimalSeparator = '.'
    private val groupingSeparator = ','
    private var disallowedPattern = "[^\\d([\\" + decimalSeparator + "\\" + groupingSeparator + "])]"

    override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int): CharSequence? {
        val inputString = buildResult(source, dest?.let { SpannableStringBuilder(it).delete(dstart, dend) }, dstart)

        // && binds tighter than ||, so this branch covers an empty result or a lone "0" typed into
        // an empty field.
        if (inputString.isEmpty() || "0" == inputString && dest.isNullOrEmpty()) {
            if ("0" == source) {
                onLeadingZero()
                return ""
            }
        } else {
            // Example: "05.3" has no comma, so it splits on '.' and "05" is checked; "1,000"
            // splits on ',' and only "1" is checked.
            val strWithoutGroupSeparator = if (inputString.contains(groupingSeparator))
                    inputString.split("\\$groupingSeparator".toRegex()).toTypedArray() else
                    inputString.split("\\$decimalSeparator".toRegex()).toTypedArray()


            val inputWithoutGroupingSeparator = strWithoutGroupSeparator[0].replace(disallowedPattern.toRegex(), "")

            if (inputWithoutGroupingSeparator.startsWith("0") && inputWithoutGroupingSeparator.length > 1) {
                onLeadingZero()
                return ""
            }
        }

        return null
    }

    /**
     * Aggregates the old input string with the edited one.
     */
    private fun buildResult(source: CharSequence?, dest: Spanned?, dstart: Int): String {
        // The whole source is inserted at dstart into the old text, whose replaced range is
        // already removed; for example, "12" with "3" at index 1 gives "132".
        when {
            // A missing or empty old text gives the new text alone.
            dest == null || dest.isEmpty() -> return source?.toString() ?: ""
            source == null || source.isEmpty() -> return StringBuilder(dest).toString()
            else -> return StringBuilder(dest).insert(dstart, source).toString()
        }
    }

    abstract fun onLeadingZero()

    companion object
}
