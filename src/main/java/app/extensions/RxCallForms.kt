package app.extensions

import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * The plain-call form of the schedulers extensions, as presenters write it:
 * subscribeNewThreadObserveMain(source) is source.subscribeNewThreadObserveMain().
 */
fun <T : Any> subscribeNewThreadObserveMain(source: Maybe<T>): Maybe<T> = source.subscribeNewThreadObserveMain()

fun subscribeNewThreadObserveMain(source: Completable): Completable = source.subscribeNewThreadObserveMain()
