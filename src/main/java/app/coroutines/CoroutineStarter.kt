/*
 * Starts coroutines through their interceptor in a cancellable way, so the first run goes to the
 * context's dispatcher instead of running inline. If starting throws, the error goes to a
 * completion continuation and is then rethrown, so both the coroutine's owner and the direct
 * caller see it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

// Hands the failure to the completion, then rethrows it to the caller.
private fun resumeWithFailureAndRethrow(completion: Continuation<*>, e: Throwable) {
    completion.resumeWith(Result.failure(e))
    throw e
}

/**
 * The receiver must be a created coroutine that has not started yet. Any failure while starting it
 * goes to fatalCompletion, not to the receiver.
 */
@InternalCoroutinesApi
public fun Continuation<Unit>.startCancellable(fatalCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithFailureAndRethrow(fatalCompletion, e)
    }
}

@InternalCoroutinesApi
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // createCoroutineUnintercepted only builds the coroutine. intercepted wraps it for the
        // dispatcher, and onCancellation is passed on to the cancellable resume.
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithFailureAndRethrow(completion, e)
    }
}
