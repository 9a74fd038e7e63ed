/*
 * Returns the first six consecutive digits in the text, or null.
 */
package app.extensions

import java.util.regex.Pattern

fun String?.findOtpMatch(): String? {
    val matcher = Pattern.compile("(\\d{6})").matcher(this ?: return null)
    return if (matcher.find()) matcher.group(1) else null
}
