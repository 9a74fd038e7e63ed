/*
 * Resume contract in which a non-null token from tryResume precedes completeResume delivering the
 * element.
 */
package app.channels

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

interface SendOperation<in E> {
    fun resultValue(): Any
    fun completeResume(element: E)
    fun tryResume(element: E, idempotent: LockFreeLinkedListNode.PrepareOp?): Symbol?
}
