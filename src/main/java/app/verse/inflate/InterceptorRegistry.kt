package app.verse.inflate

object InterceptorRegistry {

    /**
     * Stays null until setInterceptors is called. Each call replaces the previous list.
     */
    private var interceptors: List<Interceptor2>? = null

    fun getInterceptors() : List<Interceptor2>?=interceptors

    @JvmStatic
    fun setInterceptors(vararg interceptors: Interceptor2){
        this.interceptors=interceptors.toList()
    }
}
