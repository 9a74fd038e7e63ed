/*
 * Channel subclass that always reports an empty buffer and no buffered element.
 */
package app.channels

open class UnlimitedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {

    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override fun hasNoBufferedElement() = true // buffer is empty
}
