/*
 * Keeps at most one buffered element, and every access to it holds a single lock. A send first
 * tries to hand the element straight to a queued receiver. If none takes it, the send overwrites
 * the slot, and any element it displaces goes to the undelivered-element callback. A receive
 * clears the slot through pollBuffered.
 */
package app.channels

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

@Suppress("UNCHECKED_CAST")
open class ConflatedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {
    private val lock = ReentrantLock()
    private var value: Any? = ChannelSymbols.UNDEFINED

    protected override fun offerInternal(element: E): Any {
        var receive: SendOperation<E>? = null
        lock.withLock {
            // Once the channel is closed for sending, the Closed marker is returned and the slot
            // is left unchanged.
            closedForSend?.let { return it }
            // if there is no value then try to offer to waiting subscribers
            if (value === ChannelSymbols.UNDEFINED) {
                // A candidate whose tryResume returns null is skipped, and the next queued
                // receiver is tried.
                while (true) {
                    val candidate = takeFirstReceiveOrPeekClosed() ?: break // break when no one's receiving
                    if (candidate is Closed<*>) return candidate
                    val token = candidate.tryResume(element, null)
                    if (token != null) {
                        receive = candidate
                        break // offered successfully
                    }
                }
            }
            if (receive == null) {
                // The new element is already stored when a callback failure for the displaced one
                // is thrown, and the throw still happens under the lock.
                replaceValue(element)?.let { throw it }
                return ChannelSymbols.OFFER_SUCCESS
            }
        }
        // Resumption finishes after the lock is released, using the receiver chosen inside it.
        receive!!.completeResume(element)
        return receive!!.resultValue()
    }

    /**
     * Replaces element and returns an exception if (and only if) onUndeliveredElement is installed and it threw
     * an exception while handling the replaced element. The caller shall re-throw this exception.
     */
    private fun replaceValue(element: E): UndeliveredElementException? {
        var result: UndeliveredElementException? = null
        val old = value
        if (old !== ChannelSymbols.UNDEFINED)
            result = onUndeliveredElement?.callUndeliveredElementCatchingException(old as E)
        value = element
        return result
    }

    /**
     * Queueing a receiver takes the same lock, so it cannot interleave with offerInternal checking
     * or replacing the slot.
     */
    protected override fun enqueueReceive(receive: ReceiveOperation<E>): Boolean = lock.withLock { super.enqueueReceive(receive) }

    /**
     * This is false because the single slot can hold a value, unlike the unbuffered channels.
     */
    final override val isBufferAlwaysEmpty: Boolean get() = false
    override val isEmpty: Boolean get() = lock.withLock { isEmptyImpl }

    final override fun hasNoBufferedElement() = lock.withLock { value === ChannelSymbols.UNDEFINED }

    override fun pollBuffered(): Any? {
        lock.withLock {
            val result = value
            // An empty slot yields the Closed marker if sending is closed, and POLL_FAILED
            // otherwise.
            if (result === ChannelSymbols.UNDEFINED) return closedForSend ?: ChannelSymbols.POLL_FAILED
            value = ChannelSymbols.UNDEFINED
            return result
        }
    }

    protected override fun describe(): String {
        return lock.withLock { "(value=$value)" }
    }
}
