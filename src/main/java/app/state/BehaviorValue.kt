/*
 * Keeps a current value alongside a serialized behavior subject. Observers receive the latest
 * value when they subscribe, and get() reads it synchronously.
 */
package app.state

import io.reactivex.subjects.Subject
import io.reactivex.Observable

class BehaviorValue<T : Any> : ObservableValue<T> {
  private val subject: Subject<T>
  @Volatile
  private lateinit var value: T
  constructor() {
    subject = io.reactivex.subjects.BehaviorSubject.create<T>().toSerialized()
  }
  constructor(initialValue: T) {
    value = initialValue
    subject = io.reactivex.subjects.BehaviorSubject.createDefault(initialValue).toSerialized()
  }
  override fun observe(): Observable<T> = subject
  /**
   * The field is written before the value is emitted, so a subscriber that calls get() during
   * onNext sees the new value.
   */
  fun setValue(newValue: T) {
    value = newValue
    subject.onNext(newValue)
  }
  override fun get(): T = value
  override val isInitialized: Boolean
    get() = this::value.isInitialized
}
