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

/**
 * Each item as Unit, for callers that only need to know that something arrived (a screen result).
 */
fun <T> Flowable<T>.mapEmptyResult(): Flowable<Unit> = map { }

/**
 * The first item of each second; the ones right after it are dropped (double clicks).
 */
fun <T> Observable<T>.throttled(): Observable<T> = throttleFirst(1, java.util.concurrent.TimeUnit.SECONDS)

/**
 * Errors reach the subscriber as APIError, as the network layer hands them on: an APIError as it
 * is, any other error as an "Unhandled Error" (a network error when it is an IOException).
 */
fun <T> Flowable<T>.wrapErrors(): Flowable<T> = onErrorResumeNext { e: Throwable ->
    Flowable.error(
        if (e is com.melletix.data.model.error.APIError) e
        else com.melletix.data.model.error.APIError(com.melletix.data.model.generic.ErrorResponse(
            error = "Unhandled Error",
            message = "Unhandled Error: ${e.message}",
            networkError = e is java.io.IOException
        ))
    )
}
