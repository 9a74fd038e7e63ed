package adapter.delegate

import java.util.NoSuchElementException

internal class ArrayIterator<T : Any>(private val array: p.h_2<T>) : Iterator<T> {
    private var index = 0
    override fun hasNext() = index < array.m()
    /**
     * Throws NoSuchElementException carrying the index once past the end.
     */
    override fun next() =
        if (index < array.m())
            array.n(index++)
        else
            throw NoSuchElementException(index.toString())
}
