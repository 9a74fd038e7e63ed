package input.filter

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.melletix.utils.CurrencyFormatter
import app.extensions.removeWhitespace

/**
 * An input filter which makes sure the text only contains a number with floating point,
 * as well as a maximum number of digits before and after the separator.
 */
abstract class AmountInputFilter (
    currency: String?,
    private val maxDigitsBeforeSeparator: Int = CurrencyFormatter.getDecimalPlaces(currency, true),
    private val maxDigitsAfterSeparator: Int = 2,
    private val maxValue: Double = Double.POSITIVE_INFINITY
) : InputFilter {

    /**
     * Read once, when the filter is built.
     */
    private val separator: String = CurrencyFormatter.getDecimalSeparator2().toString()

    /**
     * Returning null keeps the edit, "" rejects it, and any other text replaces the typed source.
     */
    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {

        // Build the full resulting text after the change
        var resultingText = (buildCandidate(source.subSequence(start, end), SpannableStringBuilder(dest).delete(dstart, dend), dstart)).removeWhitespace()

        val changedText = getChangedText(
            dest, dstart, dend)

        // Checks if the replaced text is the separator
        val isSeparator = isSeparator(changedText)

        // Whitespace is removed before parsing and before the digit checks.
        val inputValue = resultingText.parseOrNull()

        return when {
            // A lone separator, the start of an amount such as ".5", is kept.
            resultingText.isEmpty() || resultingText == "." || resultingText == "," -> null
            // Unparseable text is rejected; parseOrNull has already called onInvalidInput.
            inputValue == null -> ""
            (exceedsMaxValue(inputValue) || exceedsMaxDigitsBefore(resultingText)) && isSeparator -> changedText
            exceedsMaxValue(inputValue) || exceedsMaxDigitsBefore(resultingText) || exceedsMaxDigitsAfter(resultingText) -> ""
            else -> null
        }
    }

    /**
     * Returns null so the filter can reject the edit. Only NumberFormatException is caught.
     */
    private fun String.parseOrNull(): Double? {
        return try {
            CurrencyFormatter.parseAmountToDouble(this)
        } catch (e: NumberFormatException) {
            onInvalidInput()
            null
        }
    }

    private fun getChangedText(beforeChange: Spanned, changedCharStartIndex: Int, changedCharEndIndex: Int) =
        beforeChange.subSequence(changedCharStartIndex, changedCharEndIndex).toString()

    private fun isSeparator(changedChar: String) = changedChar == separator

    /**
     * Applies the edit to the old text, whose replaced range is already removed. An empty source
     * leaves it as is; otherwise the source is inserted at changedCharStartIndex. Example: "12" with "3" at
     * index 1 gives "132".
     */
    private fun buildCandidate(source: CharSequence, beforeChange: Spanned, changedCharStartIndex: Int) : String {
	    return if(beforeChange.toString().isNotEmpty()) {
            if (isRemovingChar(source)) {
                beforeChange.toString()
            } else {
                StringBuilder(beforeChange).insert(changedCharStartIndex, source).toString()
        }
    } else {
            source.toString()
    }
    }

    /**
     * Rules for validating integers.
     */
    private fun exceedsMaxDigitsBefore(amountStringToCheck: String) = (CurrencyFormatter.countIntegerDigits(
        separator, amountStringToCheck) > maxDigitsBeforeSeparator).also { if (it) onInvalidInput() }

    /**
     * Rules for validating floats.
     */
    private fun exceedsMaxDigitsAfter(amountStringToCheck: String) = (CurrencyFormatter.countFractionDigits(
        separator, amountStringToCheck) > maxDigitsAfterSeparator).also { if (it) onInvalidInput() }

    private fun exceedsMaxValue(inputValue: Double) = (inputValue > maxValue).also { if (it) onInvalidInput() }

    abstract fun onInvalidInput()

    private fun isRemovingChar(source: CharSequence) = source.toString().isEmpty()

}
