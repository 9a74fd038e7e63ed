/*
 * Adds ApiConfig's Accept-Language and Authorization headers to each request, unless its Retrofit
 * interface method carries NoAuthHeaders.
 */
package app.network.adapter

import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class HeaderInterceptor(private val config: ApiConfig) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val builder = request.newBuilder()

        // Retrofit tags each request with the Invocation of its interface method. A request
        // without that tag yields null here and so still gets the headers.
        val annotation = request.tag(Invocation::class.java)?.method()
            ?.getAnnotation(NoAuthHeaders::class.java)

        if (annotation == null) {
            for ((key, value) in config.getRequestHeaders) {
                builder.header(key, value)
            }
        }

        return chain.proceed(builder.build())
    }
}
