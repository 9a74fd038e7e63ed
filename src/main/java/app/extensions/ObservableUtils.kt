/*
 * Wraps Flowable side effects and scheduler choices in shorter calls.
 */
package app.extensions

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs func once per item and once on error, but not on plain completion.
 */
fun <T> Flowable<T>.runOnErrorOrNext(func: () -> Unit): Flowable<T> {
    return this.doOnError { func.invoke() }.doOnNext { func.invoke() }
}

fun <T> Flowable<T>.handleErrorAndNext(
    error: (error: Throwable) -> Unit,
    next: (next: T) -> Unit
): Flowable<T> = this.doOnError { error.invoke(it) }
    .doOnNext { next.invoke(it) }

fun <T> Flowable<T>.observeOnMain(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.subscribeOnMain(): Flowable<T> = subscribeOn(AndroidSchedulers.mainThread())

/**
 * Work runs on a fresh thread for each subscription, and items arrive on Android's main thread.
 */
fun <T> Flowable<T>.subscribeOnIoObserveMain(): Flowable<T> = subscribeOn(Schedulers.newThread())
    .observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.subscribeOnIo(): Flowable<T> = subscribeOn(Schedulers.newThread())

/**
 * Behaves the same as runOnErrorOrNext.
 */
fun <T> Flowable<T>.doOnErrorOrSuccessAction(func: () -> Unit): Flowable<T> = runOnErrorOrNext(func)
