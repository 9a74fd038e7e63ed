/*
 * Describes a value that can be read directly or observed for changes.
 */
package app.state

import io.reactivex.Observable

interface ObservableValue<T> {
  fun observe(): Observable<T>
  fun get(): T
  val isInitialized: Boolean
}
