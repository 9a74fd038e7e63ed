/*
 * RxJava 2 extension helpers. They register disposables in a nullable CompositeDisposable, log a
 * Maybe's lifecycle only in debug builds, subscribe while only logging results, and move
 * subscription onto a new thread. The helpers are independent of each other, except that
 * logLifecycle uses logTerminated for its dispose message.
 */
package app.rx

import com.melletix.data.utils.BuildConfigHelper
import com.melletix.utils.Logger
import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Yields null when no container is given; otherwise it yields the add result, which is false if
 * the container is already disposed.
 */
fun Disposable.addTo(disposables: CompositeDisposable?): Boolean? = disposables?.add(this)

fun Disposable.addToDisposables(disposables: CompositeDisposable?): Boolean? = addTo(disposables)

fun CompositeDisposable.isEmpty() = size() == 0

/**
 * The name defaults to the Maybe's toString. Release builds get the same instance back unchanged,
 * and only disposal, not completion, logs Terminated.
 */
fun <T> Maybe<T>.logLifecycle(name: String = toString()): Maybe<T> {
    return if (BuildConfigHelper.DEBUG) {
        this
            .doOnSuccess { Logger.i("***RxLifecycle", "$name [Next]: $it") }
            .doOnError { Logger.i("***RxLifecycle", "$name [Error]: ${it.message}") }
            .doOnDispose { logTerminated(name) }
            .doOnSubscribe { Logger.i("***RxLifecycle", "$name [Subscribed]") }
    } else this
}

private fun logTerminated(name: String) {
    Logger.i("***RxLifecycle", "$name [Terminated]")
}

/**
 * Values and errors are both only logged, so errors are handled and never reach the global error
 * handler.
 */
fun <T> Observable<T>.subscribeQuietly(): Disposable = subscribe({ Logger.i("***Rx", "Ignored subscription next") }, { Logger.i("***Rx", "Ignored subscription error") })

fun <T> Maybe<T>.subscribeQuietlyFlow(): Disposable = subscribe({ Logger.i("***Rx", "Ignored subscription next") }, { Logger.i("***Rx", "Ignored subscription error") })

fun <T> Maybe<T>.subscribeOnNewThread(): Maybe<T> = this.subscribeOn(Schedulers.newThread())
