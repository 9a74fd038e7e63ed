/*
 * Logging sink offering errors with a throwable and plain warnings.
 */
package velvatro

interface Logger2 {
    fun error(message: String, throwable: Throwable)
    fun warn(message: String)
}
