/*
 * Returns the Int itself, or -2 when it is null.
 */
package app.ui.util

fun Int?.toIntOrInvalid(): Int = this ?: -2
