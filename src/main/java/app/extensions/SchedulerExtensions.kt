/*
 * Shortcuts that attach common RxJava threading and end-of-stream operators to every reactive
 * type. applySchedulers subscribes on a new thread and delivers on the main thread, while
 * observeOnMainThread moves only delivery. doOnFinish and doOnTerminateAction differ in whether
 * disposal triggers the action and whether it runs before the subscriber is told. Each Observable,
 * Single, Maybe and Completable variant behaves like the documented Flowable one above it.
 */
package app.extensions

import android.view.LayoutInflater
import android.view.View
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Work runs on a new thread and results arrive on the main thread, as in
 * subscribeNewThreadObserveMain.
 */
fun <T> Flowable<T>.applySchedulers(): Flowable<T> =
    subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())

/**
 * Schedulers.newThread starts a fresh thread for each subscription, so every subscribe costs one
 * thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())

fun <T> Maybe<T>.applySchedulers(): Maybe<T> =
    subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())

fun Completable.applySchedulers(): Completable =
    subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())

/**
 * Subscription stays on the caller's thread; only what comes after this operator runs on the main
 * thread.
 */
fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.observeOnMainThread(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * Runs action once the stream ends, whether it completes, fails or is disposed.
 */
fun <T> Flowable<T>.doOnFinish(action: () -> Unit): Flowable<T> = doFinally(action)

fun <T> Observable<T>.doOnFinish(action: () -> Unit): Observable<T> = doFinally(action)

fun <T> Single<T>.doOnFinish(action: () -> Unit): Single<T> = doFinally(action)

fun <T> Maybe<T>.doOnFinish(action: () -> Unit): Maybe<T> = doFinally(action)

fun Completable.doOnFinish(action: () -> Unit): Completable = doFinally(action)

/**
 * Runs action when the stream completes or fails, before the subscriber hears of it.
 */
fun <T> Flowable<T>.doOnTerminateAction(action: () -> Unit): Flowable<T> = doOnTerminate(action)

fun <T> Observable<T>.doOnTerminateAction(action: () -> Unit): Observable<T> = doOnTerminate(action)

/**
 * For a Single, the action runs on success or error.
 */
fun <T> Single<T>.doOnTerminateAction(action: () -> Unit): Single<T> = doOnTerminate(action)

fun <T> Maybe<T>.doOnTerminateAction(action: () -> Unit): Maybe<T> = doOnTerminate(action)

fun Completable.doOnTerminateAction(action: () -> Unit): Completable = doOnTerminate(action)

/**
 * Inflater built from the view's own context.
 */
val View.inflater: LayoutInflater
    get() = LayoutInflater.from(context)
