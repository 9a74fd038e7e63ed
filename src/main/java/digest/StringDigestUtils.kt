/*
 * Hashes a string's bytes with a named MessageDigest algorithm into uppercase hex, and drops a
 * trailing two-zero decimal part.
 */
package digest

import java.security.MessageDigest

fun String.digestHex(type: String): String {
    val bytes = MessageDigest.getInstance(type).digest(this.toByteArray())
    val result = StringBuilder(bytes.size * 2)

    bytes.forEach {
        val i = it.toInt()

        // The high nibble comes first: byte -1 gives i = -1, and (i shr 4) and 15 = 15, so it
        // prints "FF".
        result.append("0123456789ABCDEF"[i shr 4 and 0x0f])
        result.append("0123456789ABCDEF"[i and 0x0f])
    }

    return result.toString()
}

fun String.stripDecimalZeros(): String {
    // "12.00" and "3,00" become "12" and "3", while "1.50" is left as it is.
    return replace(Regex("""[.,]00$"""), "")
}
