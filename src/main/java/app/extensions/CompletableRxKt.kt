/*
 * Completable helpers: a callback hook for both terminal events, and a new-thread and main-thread
 * scheduling pair.
 */
package app.extensions

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun Completable.subscribeWithCompletionAction(func: () -> Unit): Completable {
    // Returns a new chain; func runs once, on error or on completion, only after someone
    // subscribes.
    return this
        .doOnError { func() }
        .doOnComplete { func() }
}

fun Completable.subscribeNewThreadObserveMain(): Completable {
    return this
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
}
