/*
 * Maybe operators that add side-effect callbacks or schedulers; the callbacks run only after a
 * caller subscribes.
 */
package app.extensions

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

fun <T : Any> Maybe<T>.subscribeWithAction(func: () -> Unit): Maybe<T> {
    // doOnEvent fires for success, error and empty completion alike, so func runs in all three
    // cases.
    val actionObserver = BiConsumer<T?, Throwable?> { _, _ -> func.invoke() }
    return this.doOnEvent(actionObserver)
}

fun <T : Any> Maybe<T>.doOnErrorOrSuccessAction(func: () -> Unit): Maybe<T> {
    // Unlike subscribeWithAction, an empty completion does not run func.
    return this
        .doOnError { func() }
        .doOnSuccess { func() }
}

fun <T : Any> Maybe<T>.subscribeWithHandlers(
    error: (Throwable) -> Unit,
    next: (T) -> Unit
): Maybe<T> {
    return this
        .doOnError { error.invoke(it) }
        .doOnSuccess { next.invoke(it) }
}

fun <T : Any> Maybe<T>.observeOnMain(): Maybe<T> {
    return this.observeOn(AndroidSchedulers.mainThread())
}

fun <T : Any> Maybe<T>.subscribeOnIo(): Maybe<T> {
    return this.subscribeOn(Schedulers.io())
}

fun <T : Any> Maybe<T>.subscribeNewThreadObserveMain(): Maybe<T> {
    // Upstream work runs on a new thread for each subscription, and results arrive on the main
    // thread.
    return this.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
}

fun <T : Any> Maybe<T>.subscribeOnNewThread(): Maybe<T> {
    return this.subscribeOn(Schedulers.newThread())
}
