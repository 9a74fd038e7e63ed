/*
 * Picks dimension resources for an amount's integer, decimal and currency text from how many
 * digits it has. The buckets are 1, 2–3, 4, and anything else. For example, 3 digits selects the
 * two_three sizes, and 0 or a negative count falls to the more_digit sizes.
 */
package app.verse.keypad

import com.melletix.R

object DigitTextSizes {
  fun getIntegerTextSize(numOfDigits: Int): Int = when (numOfDigits) {
    1 -> R.dimen.one_digit_integer_text_size
    2, 3 -> R.dimen.two_three_digit_integer_text_size
    4 -> R.dimen.four_digit_integer_text_size
    else -> R.dimen.more_digit_integer_text_size
  }

  fun getDecimalTextSize(numOfDigits: Int): Int = when (numOfDigits) {
    1 -> R.dimen.one_digit_decimal_text_size
    2, 3 -> R.dimen.two_three_digit_decimal_text_size
    4 -> R.dimen.four_digit_decimal_text_size
    else -> R.dimen.more_digit_decimal_text_size
  }

  fun getCurrencyTextSize(numOfDigits: Int): Int = when (numOfDigits) {
    1 -> R.dimen.one_digit_currency_text_size
    2, 3 -> R.dimen.two_three_digit_currency_text_size
    4 -> R.dimen.four_digit_currency_text_size
    else -> R.dimen.more_digit_currency_text_size
  }
}
