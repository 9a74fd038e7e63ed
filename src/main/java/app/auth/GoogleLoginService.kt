/*
 * Logs in with Google through GoogleLoginApi. login builds the Retrofit proxy from apiClass, sends
 * the default headers and the request through invokeApiCall, and casts the emitted value to
 * Profile.
 */
package app.auth

import com.melletix.data.model.profile.Profile
import com.melletix.data.model.social_network.GoogleLoginRequest
import io.reactivex.Maybe
import app.network.adapter.ApiConfig
import app.network.adapter.ApiService

class GoogleLoginService(
    config: ApiConfig
) : ApiService(config) {

    companion object GoogleLoginServiceFactory {
        fun create() = GoogleLoginService(ApiConfig.create())
    }

    fun login(request: GoogleLoginRequest): Maybe<Profile> {
        return invokeApiCall {
            (createService(apiClass) as GoogleLoginApi).loginWithGoogle(
                defaultHeaders(),
                request
            )
        }.map { response ->
            response as Profile
        }
    }

    /**
     * createService in login builds its proxy from this class, so it must stay the interface that
     * the cast in login expects.
     */
    override val apiClass = GoogleLoginApi::class.java
}
