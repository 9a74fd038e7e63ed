/*
 * Runs block only when condition is true; nothing is returned.
 */
package app.extensions

fun runIf(condition: Boolean, block: () -> Unit) {
    if (condition) block()
}
