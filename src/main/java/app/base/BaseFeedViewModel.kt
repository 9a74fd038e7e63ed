package app.base

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject

/**
 * Base of the data holders that feed a screen: a failure of their own loading is handed to
 * handleError, and the screen reads the failures from getErrors.
 */
abstract class BaseFeedViewModel {

    private val errorSubject = PublishSubject.create<Throwable>()

    protected fun handleError(error: Throwable) {
        errorSubject.onNext(error)
    }

    open fun getErrors(): Flowable<Throwable> = errorSubject.toFlowable(BackpressureStrategy.BUFFER)
}
