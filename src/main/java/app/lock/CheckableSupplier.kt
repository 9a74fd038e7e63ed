/*
 * A value provider that also reports whether its value is ready.
 */
package app.lock

interface CheckableSupplier<T> : () -> T {
    fun isReady(): Boolean
}
