/*
 * List node for a queued sender, holding its element and resumed either by a match or by closing.
 */
package app.channels

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

abstract class SendElement : LockFreeLinkedListNode() {
    abstract fun tryResumeSend(otherOp: LockFreeLinkedListNode.PrepareOp?): Symbol?

    abstract fun resumeClosed()

    open fun onClosedCleanup() {}

    abstract fun getElement(): Any?
}
