package app.extensions

import kotlin.math.abs
import kotlin.math.log10

/**
 * Counts the number of digits in the integer
 *
 * @return an [Int] with the number of digits for this integer
 */
fun Int.countDigits() = if (this != 0) 1 + log10(abs(toDouble())).toInt() else 1
