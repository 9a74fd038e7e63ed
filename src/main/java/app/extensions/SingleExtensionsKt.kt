/*
 * Single counterparts of the Flowable helpers, which switch threads or run a callback on either
 * outcome.
 */
package app.extensions

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A Single ends in success or error, so func runs at most once per subscription.
 */
fun <T> Single<T>.doOnErrorOrSuccess(func: () -> Unit) = doOnError { func() }
    .doOnSuccess { func() }

fun <T> Single<T>.subscribeIoObserveMain() = subscribeOn(Schedulers.newThread())
    .observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.doOnErrorOrSuccessAction(func: () -> Unit) = doOnErrorOrSuccess(func)

fun <T> Single<T>.subscribeNewThreadObserveMain(): Single<T> = subscribeIoObserveMain()

fun <T> io.reactivex.Flowable<T>.subscribeNewThreadObserveMain(): io.reactivex.Flowable<T> = subscribeOnIoObserveMain()
