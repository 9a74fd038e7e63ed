/*
 * Converts money amounts between minor units (hundredths), major units, doubles and display
 * strings, and counts digits in typed amounts. Formatting goes through NumberFormat with the JVM
 * default locale and picks a Currency from an asset code. When the code is rejected, it falls back
 * to plain text. Parsing and zero-fraction trimming use separators read from currentLocale. The
 * NoSymbol variants post-process formatCurrencyMinor, and parseAmountToMinorUnits builds on
 * parseAmountToDouble.
 */
package com.melletix.utils

import com.melletix.data.model.groups.Amount
import app.settings.Currencies
import app.extensions.indexOfOrNull
import app.extensions.digits
import app.extensions.digitsOnly
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object CurrencyFormatter {

    // Create a DecimalFormat instance that formats without currency symbol
    private fun createNumberFormatWithoutSymbol(): NumberFormat {
        val format = NumberFormat.getCurrencyInstance() as DecimalFormat
        val symbols = format.decimalFormatSymbols
        symbols.currencySymbol = ""
        // decimalFormatSymbols returns a copy, so the blank symbol only takes effect once it is
        // written back.
        format.decimalFormatSymbols = symbols
        return format
    }

    // Maps a currency code to its Currency
    private fun getCurrencyFromField(currencyCode: String?): Currency =
        Currency.getInstance(currencyCode)

    /**
     * Assets listed by Currencies.getCurrencies() get 7, or 6 when withDecimalPoints is false;
     * every other asset gets 4.
     */
    fun getDecimalPlaces(currencyAsset: String?, withDecimalPoints: Boolean = true): Int {
        return if (Currencies.getCurrencies().contains(currencyAsset)) {
            if (withDecimalPoints) {
                7
            } else {
                6
            }
        } else {
            4
        }
    }

    /**
     * Only the two separator getters read this, while the NumberFormat-based methods use the JVM
     * default locale, so their separators agree only while currentLocale matches that default.
     */
    var currentLocale: Locale = Locale.getDefault()

    fun toMajorUnits(amount: Long): Long {
        // Integer division truncates toward zero: 199 gives 1 and -150 gives -1.
        return amount / 100
    }

    fun countDigitsInMajorUnits(amount: Long): Int {
        return toMajorUnits(amount).toString().length
    }

    fun getDecimalSeparator2(): Char = DecimalFormatSymbols(currentLocale).decimalSeparator

    fun getFrenchCurrency(): Currency {
        return Currency.getInstance(Locale.FRANCE)
    }

    fun getCurrencySymbol(asset: String?): String {
        return try {
            getCurrencyFromField(asset).symbol
        } catch (e: Exception) {
            // Currency.getInstance throws for a null or unrecognised code, and then the code
            // itself, or an empty string for null, is returned instead.
            asset ?: ""
        }
    }


    fun getCurrencyCode2(asset: String?): String = getCurrencyFromField(asset).currencyCode


    fun getGroupingSeparator2(): Char =
        DecimalFormatSymbols(currentLocale).groupingSeparator

    // Formats a number with a currency symbol
    fun formatCurrencyFloat(amount: Float, asset: String?): String {
        val numberFormat = NumberFormat.getCurrencyInstance()
        numberFormat.maximumFractionDigits = 4
        try {
            val currency = getCurrencyFromField(asset)
            numberFormat.currency = currency
        } catch (e: Exception) {
            return "${amount}${asset}"
        }
        return numberFormat.format(amount.toDouble())
    }

    fun parseGroupedLong(amount: String): Long {
        val groupingSeparator = getGroupingSeparator2()
        // toLong throws NumberFormatException if the remaining text is empty, not a whole number,
        // or outside the Long range.
        return amount.digitsOnly().replace(groupingSeparator.toString(), "").toLong()
    }


    fun formatLongNumber(amount: Long): String = NumberFormat.getInstance().format(amount)

    fun centsToFloat(value: Int): Float = value / 100f
    fun centsToWholeUnits(value: Int): Int = value / 100

    fun formatTwoDecimals(amount: Double): String = String.format("%.2f", amount)

    // Utility function to format an amount in minor units (e.g., cents) to a string
    fun formatMinorNoSymbol(amount: Long): String {
        val formatted = formatTwoDecimals(amount / 100.0)
        val decimal = getDecimalSeparator2()
        // String.format uses the default locale, and the regex removes a currentLocale separator
        // followed by "00": 1200 minor units gives "12.00" then "12", while 1250 stays "12.50".
        return formatted.replace("[$decimal]00".toRegex(), "")
    }

    // Utility function to compute minor units from a formatted amount string
    fun parseAmountToMinorUnits(amount: String): Long {
        val parsedAmount = parseAmountToDouble(amount)
        // Going through the double's string keeps 19.99 as exactly 1999 rather than a
        // binary-rounded product; toLong drops any fraction of a cent, so 1.005 gives 100.
        return BigDecimal(parsedAmount.toString())
            .multiply(BigDecimal.valueOf(100L))
            .toLong()
    }

    fun parseAmountToDouble(amount: String): Double {
        val groupingSeparator = getGroupingSeparator2()
        val decimalSeparator = getDecimalSeparator2()

        // Convert currency-formatted amount to a double
        val parsedAmount =
            amount.digits()
                .replace(groupingSeparator.toString(), "")
                .replace(decimalSeparator.toString(), ".").toDouble()
        return parsedAmount
    }

    fun formatWithGrouping(amount: Float, currencyAsset: String?): Float {
        val numberOfDecimals = getDecimalPlaces(currencyAsset = currencyAsset, withDecimalPoints = false)

        val formattedAmount = "%.2f".format(amount)
        // Keep the last five characters and cap the part before them at numberOfDecimals characters
        val lastPart = formattedAmount.takeLast(5.coerceAtMost(formattedAmount.length))

        // Keeps the last five characters and at most numberOfDecimals (6 for listed assets, 4
        // otherwise) before them: 12345678.9 formats as "12345678.90", which stays whole for a
        // listed asset but becomes "1234" + "78.90" = 123478.9 otherwise; commas turn into dots so
        // toFloat can parse comma-decimal output.
        return (formattedAmount.take((formattedAmount.length - 5).coerceAtLeast(0)).take(numberOfDecimals) + lastPart)
            .replace(",", ".").toFloat()
    }


    fun formatCurrencyMinor(amount: Long, asset: String?): String {
        val numberFormat = NumberFormat.getCurrencyInstance()
        try {
            val currency = getCurrencyFromField(asset)
            numberFormat.currency = currency
        } catch (e: Exception) {
            // The fallback keeps the fraction and appends the code, e.g. 1999 with "XYZ" gives
            // "19.99XYZ".
            return "${amount / 100.0}$asset"
        }
        return numberFormat.format(amount / 100.0)
    }

    // Utility function to format an amount in the correct currency
    fun formatAmount(amount: Amount): String {
        return CurrencyFormatter.formatCurrencyMinor(amount.value, amount.currency)
    }

    // Utility function to format an amount in minor units (e.g., cents) to a currency string without a zero fraction
    fun formatCurrencyNoSymbol(amount: Long, asset: String?): String {
        val str = formatCurrencyMinor(amount, asset)
        val decimal = getDecimalSeparator2()
        // The separator comes from currentLocale while str was built with the default locale, so
        // in a US default "$12.00" becomes "$12" only when both agree; the currency symbol stays.
        val regexStr = "[$decimal]00"
        return regexStr.toRegex().replace(str, "")
    }

    // Utility function to format an amount in the correct currency without a zero fraction
    fun formatAmountNoSymbol(amount: Amount): String {
        return CurrencyFormatter.formatCurrencyNoSymbol(amount.value, amount.currency)
    }

    fun formatCurrencyInt(amount: Int, asset: String?): String {
        val numberFormat = NumberFormat.getCurrencyInstance()
        numberFormat.maximumFractionDigits = 0
        try {
            val currency = getCurrencyFromField(asset)
            numberFormat.currency = currency
        } catch (e: Exception) {
            return "${amount / 100.0}$asset"
        }
        // Whole units are truncated, so 1999 prints as 19 with no fraction, whereas the fallback
        // above prints 19.99.
        return numberFormat.format(centsToWholeUnits(amount).toLong())
    }

    fun formatMoneyTrimmed(amount: Int): String {
        val format = createNumberFormatWithoutSymbol()
        // Lowering maximumFractionDigits to 0 also lowers the currency pattern's minimum, so 1200
        // prints "12" while 1250 keeps two digits.
        format.maximumFractionDigits = if (amount % 100 != 0) 2 else 0
        // trim removes leading and trailing whitespace, such as a space that separated the
        // now-blank symbol.
        return format.format(amount / 100.0).trim()
    }

    fun formatMoneyForInput(amount: Int): String {
        val format = createNumberFormatWithoutSymbol()
        format.maximumFractionDigits = if (amount % 100 != 0) 2 else 0
        return format.format(amount / 100.0).digits()
    }

    fun countIntegerDigits(decimalSeparator: String, amount: String): Int {
        // Without the separator the raw length is returned, with grouping characters and symbols
        // included, unlike the digitsOnly count below.
        val decimalIndex = amount.indexOfOrNull(decimalSeparator) ?: return amount.length
        val integerPart = amount.substring(0, decimalIndex)
        val integerPartCleaned = integerPart.digitsOnly()
        return integerPartCleaned.length
    }

    fun countFractionDigits(decimalSeparator: String, amount: String): Int {
        val decimalIndex = amount.indexOfOrNull(decimalSeparator) ?: return 0
        val groupingPart = amount.substring(decimalIndex + 1, amount.length)
        val groupingPartCleaned = groupingPart.digitsOnly()
        return groupingPartCleaned.length
    }

}
