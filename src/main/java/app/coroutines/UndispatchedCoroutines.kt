/*
 * Runs a suspend block at once on the calling thread, skipping the dispatcher, up to its first
 * suspension. startUndispatched gives a direct result or a thrown error to the completion itself.
 * startUndispatchedOrReturn instead completes the ScopeCoroutine and hands the outcome back to the
 * caller. It returns COROUTINE_SUSPENDED when the block has suspended or the scope still waits for
 * children.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

@InternalCoroutinesApi
public fun <R, T> startUndispatched(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // Thread context elements of the completion's context are set only for the synchronous
        // part. The finally block restores the old values even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An error thrown before the first suspension ends the coroutine as failed. The return
        // skips the success path below.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // On COROUTINE_SUSPENDED the block resumes the completion itself later, so nothing is done
    // here.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

@InternalCoroutinesApi
public fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // The error is wrapped rather than rethrown, so failure takes the same completing path as
        // a normal result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // makeCompletingOnce moves the scope into completing with this result and returns the state it
    // reached.
    val state = makeCompletingOnce(result)
    // still waiting for children to complete
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // A failed state is rethrown to the caller. Otherwise unboxState unwraps the stored value.
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}
