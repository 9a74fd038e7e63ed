package app.extensions

/**
 * Replaces every comma: "1,5" becomes "1.5", and "1.000,5" becomes "1.000.5".
 */
fun String.toDecimalPoint(): String {
    return this.replace(",", ".")
}

/**
 * Drops the spaces and dashes formatting puts in an IBAN: "ES12 - 3456" becomes "ES123456".
 */
fun String.cleanIban(): String = filterNot { it.isWhitespace() || it == '-' }

/**
 * What a user typed into a form field, without the spaces around it.
 */
fun cleanText(text: String): String = text.trim()
