/*
 * Adds helpers that read an ObservableValue only once it is initialized, and that expose its
 * stream as a Flowable with unbounded buffering.
 */
package app.state

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

fun <T : Any> ObservableValue<T>.valueOrNull(): T? {
  return when {
    isInitialized -> get()
    else -> null
  }
}

fun <T : Any> ObservableValue<T>.toFlowable(): Flowable<T> {
  return observe().toFlowable(BackpressureStrategy.BUFFER)
}
