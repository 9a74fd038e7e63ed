/*
 * Runtime-retained marker on Retrofit methods whose requests HeaderInterceptor leaves unchanged.
 */
package app.network.adapter

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NoAuthHeaders
