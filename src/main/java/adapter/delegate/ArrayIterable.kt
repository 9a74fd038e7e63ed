/*
 * Read-only view over a SparseArrayCompat: lookup by key, and iteration over its values.
 */
package adapter.delegate

class ArrayIterable<K : Any>(private val array: androidx.collection.SparseArrayCompat<K>) : Iterable<K> {

    operator fun get(key: Int): K? {
        return array.get(key)
    }
    override fun iterator(): Iterator<K> {
        return ArrayIterator(array)
    }
}
