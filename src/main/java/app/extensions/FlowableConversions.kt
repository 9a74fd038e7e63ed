package app.extensions

import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * The same items as an Observable, for callers that subscribe with Observable operators.
 */
fun <T> Flowable<T>.asObservable(): Observable<T> = toObservable()

/**
 * The plain-call form of [asObservable]: toObservable(source) is source.toObservable().
 */
fun <T> toObservable(source: Flowable<T>): Observable<T> = source.toObservable()
