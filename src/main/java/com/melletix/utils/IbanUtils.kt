package com.melletix.utils

import app.extensions.isValidIban

object IbanUtils {

    /**
     * The IBAN as the form takes it, upper case without spaces: "es91 2100 0418" becomes "ES9121000418".
     */
    fun normalize(iban: String): String {
        return compact(iban)
    }

    fun format(iban: String): String {
        val sb = StringBuilder(iban)
        sb.insert(2, " ")

        var x = 5
        while (x < sb.length) {
            sb.insert(x, " ")
            x += 5
        }
        return sb.toString()
    }

    /** A Spanish account number pasted without its country code starts with two check digits. */
    fun isSpanishAccountPrefix(prefix: String): Boolean = prefix.length == 2 && prefix.all { it.isDigit() }

    /** The whole IBAN of its country: code, check digits and account, spaces ignored. */
    fun isFullIban(iban: String): Boolean = compact(iban).isValidIban()

    /** Country code and check digits followed by only part of the account. */
    fun isPartialIban(iban: String): Boolean =
        !isFullIban(iban) && compact(iban).matches(Regex("[A-Z]{2}\\d{2}[A-Z0-9]*"))

    /** The IBAN without a leading prefix (e.g. its country code), spaces around it dropped. */
    fun stripPrefix(iban: String, prefix: String): String = iban.trim().removePrefix(prefix).trim()

    private fun compact(iban: String): String = iban.filterNot { it.isWhitespace() }.uppercase()
}
