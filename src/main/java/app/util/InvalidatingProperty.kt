/*
 * Property delegate that stores a value and calls the invalidator only when a write changes it by
 * equals; writing an equal value does nothing.
 */
package app.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class InvalidatingProperty<T>(defaultValue: T, private val invalidator: () -> Unit) : ReadWriteProperty<Any?, T> {
    private var value = defaultValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (this.value != value) {
            this.value = value
            invalidator()
        }
    }
}
