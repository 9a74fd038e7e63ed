/*
 * Logs in with a Google token by wrapping it in a request and returning the service's Maybe
 * profile.
 */
package settings

import app.auth.GoogleLoginService
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.social_network.GoogleLoginRequest
import io.reactivex.Maybe

class GoogleLoginRepository(private val api: GoogleLoginService) {

    companion object {
        /**
         * A getter, so every access builds a new repository around a new service.
         */
        val instance get() = GoogleLoginRepository(GoogleLoginService.create())
    }

    fun loginWithGoogle(token: String?): Maybe<Profile> {
        // A null token is still wrapped and sent; no check happens here.
        return api.login(GoogleLoginRequest(token))
    }
}
