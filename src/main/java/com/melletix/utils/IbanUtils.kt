package com.melletix.utils


object IbanUtils {

    /**
     * Requires at least 2 chars. "AB12345678" becomes "AB 12 3456 78".
     */
    fun normalize(iban: String): String {
        return format(iban)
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
}
