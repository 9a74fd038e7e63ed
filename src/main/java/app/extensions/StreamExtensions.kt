package app.extensions

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Shares one upstream subscription and hands each new subscriber the last value at once.
 */
fun <T> Flowable<T>.replayLatest(): Flowable<T> = replay(1).refCount()

/**
 * Work off the main thread, values on it.
 */
fun <T> Flowable<T>.toSafeStream(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Values reach the main thread.
 */
fun <T> Flowable<T>.withSanitizing(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * Values reach the main thread, and the chain lets go of its subscriber once it ends, by error or
 * otherwise.
 */
fun <T> Flowable<T>.withDetachOnError(): Flowable<T> = observeOn(AndroidSchedulers.mainThread()).onTerminateDetach()

/**
 * Drops a value equal to the one before it; values reach the main thread.
 */
fun <T> Flowable<T>.distinctUntilChangedApp(): Flowable<T> =
    distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
