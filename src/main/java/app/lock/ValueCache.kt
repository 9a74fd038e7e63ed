/*
 * A single-method cache lookup that takes a lazily evaluated default for a missing key.
 */
package app.lock

fun interface ValueCache<K, V> {
    fun getOrDefault(key: K, default: () -> V): V
}
