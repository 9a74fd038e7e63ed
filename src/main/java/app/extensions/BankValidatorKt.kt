package app.extensions

import java.math.BigInteger
import java.util.Locale
import java.util.regex.Pattern

/**
 * Removes spaces and dashes from the account number and returns it normalized for later
 * validation with the solutions in this class.
 * If the string is null, [normalizeAccountNumber] returns an empty string
 *
 * @return The normalized account number
 */
fun String?.normalizeAccountNumber(): String = this?.trim()?.replace(" ", "")?.replace("-", "") ?: ""

/**
 * Needs at least ten characters and uses only the first ten. Null counts as all zeros. A remainder
 * of 0 gives "0", 1 gives "1", and r gives 11 - r.
 */
fun String?.computeCheckDigit(): String {
    val weights = listOf(1, 2, 4, 8, 5, 10, 9, 7, 3, 6)

    val sum = (0..9).fold(0) { acc: Int, count: Int ->
        acc + (this?.get(count)?.toInt() ?: 0) * weights[count]
    }

    val check = 11 - sum % 11

    return (if (check == 10) 1 else if (check == 11) 0 else check).toString()
}

fun String?.toIbanWithCheckDigits(countryCode: String): String {
    // The country code and "00" go after the account. For "DE", letters become numbers 13 and 14,
    // so the tail reads "131400".
    val ibanInput = (this + countryCode + "00").uppercase(Locale.ROOT)

    var result = ""
    for (it in ibanInput) {
        if (it.isDigit()) {
            result += it
        } else {
            result += it.letterValue()
        }
    }

    // The result is 98 minus the remainder mod 97, so it lies between 1 and 98.
    val checkDigits = BigInteger("98") - BigInteger(result).mod(BigInteger("97"))

    // Check digits are always two characters long
    return countryCode + checkDigits.toString().padStart(2, '0') + this
}

fun String?.isValidIban(): Boolean {

    // Checks only each country's length and character layout, not the check digits. Input must be
    // uppercase.
    val pattern = Pattern.compile(
        "(?:IT|SM)\\d{2}[A-Z]\\d{22}|" +
                "CY\\d{2}[A-Z]\\d{23}|" +
                "NL\\d{2}[A-Z]{4}\\d{10}|" +
                "LV\\d{2}[A-Z]{4}\\d{13}|" +
                "(?:BG|BH|GB|IE)\\d{2}[A-Z]{4}\\d{14}|" +
                "GI\\d{2}[A-Z]{4}\\d{15}|" +
                "RO[A-Z0-9]{22}|" +
                "KW\\d{2}[A-Z]{4}\\d{22}|" +
                "MT\\d{2}[A-Z]{4}\\d{23}|" +
                "NO\\d{13}|" +
                "(?:DK|FI|GL|FO)\\d{16}|" +
                "MK\\d{17}|" +
                "(?:AT|EE|KZ|LU|XK)[A-Z0-9]{18}|" +
                "(?:HR|LI|CH)\\d{19}|BA\\d{18}|CR\\d{20}|" +
                "(?:GE|DE|LT|ME|RS)\\d{20}|" +
                "IL\\d{21}|" +
                "(?:AD|CZ|ES|MD|SA)\\d{22}|" +
                "PT\\d{23}|" +
                "IS\\d{24}|BE\\d{14}|" +
                "(?:FR|MR|MC)\\d{25}|" +
                "(?:AL|DO|LB|PL)\\d{26}|" +
                "AZ\\d{27}|HU\\d{26}|" +
                "GR\\d{25}|MU\\d{28}"
    )
    // A null receiver normalizes to "", which never matches. matches() requires the whole string
    // to fit.
    val matcher = pattern.matcher(this.normalizeAccountNumber())
    return matcher.matches()
}

/**
 * Returns `true` if the first two characters in this string are letters
 */
fun String?.startsWithTwoLetters(): Boolean {
    val countryCode = if (this != null) take(2) else return false
    if (countryCode.length < 2) {
        return false
    }
    // isLetter accepts any Unicode letter, not only A-Z.
    return countryCode.all { it.isLetter() }
}

/**
 * Numerical ASCII value of the char minus 65 which is numerical value for 'A'
 * So 'A' will be 10, 'B' will be 11, etc.
 *
 * @return an [Int] value corresponding to a letter. If the char is null, the result will be 10
 */
fun Char?.letterValue(): Int {
    // 'Z' gives 35.
    return (this ?: 'A').toInt() - 65 + 10
}

fun String?.isValidCin(): Boolean {
    if (this.isNullOrBlank() || length != 20) {
        return false
    }
    // The first 8 characters are padded to ten with "00". Characters 10 to 19 form the second
    // group. Characters 8 and 9 hold their check digits.
    val bban = substring(0, 8)
    val branch = substring(10)

    val bbanCheckResult = ("00" + bban).computeCheckDigit()
    val branchCheckResult = branch.computeCheckDigit()

    return (bbanCheckResult == this[8].toString() && branchCheckResult == this[9].toString())
}
