/*
 * Keeps a list copy of the given ViewPump interceptors and initializes ViewPump with them.
 * getInterceptors returns null until setInterceptors has been called.
 */
package app.verse.inflate

import dev.b3nedikt.viewpump.Interceptor
import dev.b3nedikt.viewpump.ViewPump

object InterceptorRegistry {

    private var interceptors: List<Interceptor>? = null

    fun getInterceptors() : List<Interceptor>?=interceptors

    @JvmStatic
    fun setInterceptors(vararg interceptors: Interceptor){
        this.interceptors=interceptors.toList()
        // ViewPump runs them on every inflation through BaseActivity's ViewPumpAppCompatDelegate.
        ViewPump.init(*interceptors)
    }
}
