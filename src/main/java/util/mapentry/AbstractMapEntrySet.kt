/*
 * Keeps contains and remove final and routes both to abstract entry hooks that subclasses
 * implement.
 */
package util.mapentry

abstract class AbstractMapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    final override fun contains(element: E) = matchesEntry(element)

    abstract fun matchesEntry(element: Map.Entry<K, V>): Boolean

    final override fun remove(element: E) = removeEntry(element)

    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean
}
