/*
 * Wraps Retrofit's RxJava2 call adapter factory so every adapter it hands out is an
 * ErrorHandlingCallAdapter; create builds the delegate on the given scheduler, and get asks the
 * delegate first, then wraps what it returns.
 */
package app.network.adapter

import io.reactivex.Scheduler
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

internal class ErrorHandlingAdapterFactory(private val originalFactory: RxJava2CallAdapterFactory) :
    CallAdapter.Factory() {

    companion object {
        fun create(scheduler: Scheduler): ErrorHandlingAdapterFactory {
            val delegate = RxJava2CallAdapterFactory.createWithScheduler(scheduler)
            return ErrorHandlingAdapterFactory(delegate)
        }
    }

    /**
     * Unchecked cast, because the wrapper takes the delegate's adapter as Any to Any.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *> =
            ErrorHandlingCallAdapter(originalFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>)
}
