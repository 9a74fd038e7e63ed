package app.state

import fy.Observable

/**
 * Call get() only when isInitialized is true, unless the implementation guarantees a value.
 */
interface ObservableValue<T> {
  fun observe(): Observable<T>
  fun get(): T
  val isInitialized: Boolean
}
