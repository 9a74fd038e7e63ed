/*
 * Lets either supplier type back a `by` delegated property, invoking it on every read.
 */
package app.lock

import kotlin.reflect.KProperty

inline operator fun <T> CheckableSupplier<T>.getValue(thisRef: Any?, p: KProperty<*>): T {
    return this()
}

inline operator fun <T> Supplier<T>.getValue(thisRef: Any?, p: KProperty<*>): T {
    return this()
}
