/*
 * Interface for reading channel elements, either suspending or synchronously.
 */
package app.channels

interface ChannelIterator<out T> {
    val isEmpty: Boolean
    suspend fun receive(): T
    operator fun next(): Any?
}
