/*
 * Decorates a delegate call adapter so that any of the five RxJava types it produces surfaces
 * failures only as APIError. The response type comes from the delegate, so Retrofit converts
 * bodies as before. adapt then wraps the stream the delegate has already built.
 */
package app.network.adapter

import com.melletix.data.model.error.APIError
import com.melletix.data.model.generic.ErrorResponse
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import java.io.IOException
import java.lang.reflect.Type

internal class ErrorHandlingCallAdapter(
    private val originalAdapter: CallAdapter<Any, Any>
) : CallAdapter<Any, Any> {

    override fun responseType(): Type = originalAdapter.responseType()

    // Replaces any error of the adapted reactive type with an APIError
    override fun adapt(call: Call<Any>): Any {
        // Checks the five RxJava2 types; any other adapted result throws IllegalStateException
        // when adapt runs, rather than being returned unwrapped.
        return when (val result = originalAdapter.adapt(call)) {
            is Maybe<*> -> result.onErrorResumeNext { throwable: Throwable -> Maybe.error(throwable.wrapError()) }
            is Observable<*> -> result.onErrorResumeNext { throwable: Throwable -> Observable.error(throwable.wrapError()) }
            is Completable -> result.onErrorResumeNext { throwable: Throwable -> Completable.error(throwable.wrapError()) }
            is Single<*> -> result.onErrorResumeNext { throwable: Throwable -> Single.error(throwable.wrapError()) }
            is Flowable<*> -> result.onErrorResumeNext { throwable: Throwable -> Flowable.error(throwable.wrapError()) }
            else -> throw IllegalStateException("${ErrorHandlingCallAdapter::class.java} is not supported")
        }
    }

    /**
     * An existing APIError passes through as it is, so no error is wrapped twice; any other error
     * gets an ErrorResponse whose networkError is true only for an IOException, such as a dropped
     * connection.
     */
    private fun Throwable.wrapError(): APIError = when (this) {
        is APIError -> this
        else -> APIError(ErrorResponse(
            error = "Unhandled Error",
            message = "Unhandled Error: $message",
            networkError = this is IOException
        ))
    }
}
