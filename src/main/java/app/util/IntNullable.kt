package app.util

/** Returns null if the value is Int.MIN_VALUE. */
fun Int.minValueToNull(): Int? = if (this == Int.MIN_VALUE) null else this

/**
 * Negating Int.MIN_VALUE overflows, so it comes back unchanged as Int.MIN_VALUE.
 */
fun Int.negateIf(predicate: Boolean): Int = if (predicate) -this else this
