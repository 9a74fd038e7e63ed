package app.util

import kotlin.properties.ReadWriteProperty as d_2
import kotlin.reflect.KProperty as k_2

class InvalidatingProperty<T>(defaultValue: T, private val invalidator: () -> Unit) : d_2<Any?, T> {
    private var value = defaultValue

    override fun getValue(thisRef: Any?, property: k_2<*>): T {
        return value
    }

    override fun setValue(thisRef: Any?, property: k_2<*>, value: T) {
        // Assigning a value equal to the current one does not call the invalidator, so repeated
        // equal writes cause no extra work.
        if (this.value != value) {
            this.value = value
            invalidator()
        }
    }
}
