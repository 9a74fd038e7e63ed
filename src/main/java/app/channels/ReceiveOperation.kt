/*
 * List node for a waiting receiver, usable as a SendOperation that reports OFFER_SUCCESS.
 */
package app.channels

import kotlinx.coroutines.internal.LockFreeLinkedListNode

abstract class ReceiveOperation<in E> : LockFreeLinkedListNode(), SendOperation<E> {
    abstract fun resumeWithClosed(closed: Closed<*>)

    override fun resultValue() = ChannelSymbols.OFFER_SUCCESS

    open fun getOnCloseHandler(value: E): ((Throwable) -> Unit)? = null
}
