/*
 * Walks a SparseArrayCompat's values by index in ascending key order. Calling next() past the end
 * throws NoSuchElementException carrying the index.
 */
package adapter.delegate

import java.util.NoSuchElementException

internal class ArrayIterator<T : Any>(private val array: androidx.collection.SparseArrayCompat<T>) : Iterator<T> {
    private var index = 0
    override fun hasNext() = index < array.size()
    override fun next() =
        if (index < array.size())
            array.valueAt(index++)
        else
            throw NoSuchElementException(index.toString())
}
