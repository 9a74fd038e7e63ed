/*
 * Reformats card-number input as the user types, regrouping the characters in blocks of four
 * separated by " - ".
 */
package app.bankaccount

import android.text.Editable
import android.text.TextWatcher

class CardNumberFormatter : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        val currentText = s.toString()
        val stringWithoutSpaces = " ".toRegex().replace(currentText, "")
        val stringWithoutHyphens = "-".toRegex().replace(stringWithoutSpaces, "")

        if (stringWithoutHyphens.length > minDigitsToFormat) {
            val formattedCardNumber = "(\\S{4})(-)*(?=\\S)".toRegex().replace(stringWithoutHyphens, "$1 - ")

            // Replacing the Editable runs afterTextChanged again, and that second pass produces
            // the same string, so this check ends the loop. Example: 12345678 becomes 1234 - 5678.
            if (currentText != formattedCardNumber) {
                s.replace(0, currentText.length, formattedCardNumber)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    companion object {
        private const val minDigitsToFormat = 2
    }
}
