/*
 * Declares a Retrofit endpoint that posts a Google login request with caller-supplied headers and
 * emits the HTTP response wrapping a Profile.
 */
package app.auth

import com.melletix.data.model.profile.Profile
import com.melletix.data.model.social_network.GoogleLoginRequest
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface GoogleLoginApi {

    @POST("v17/profile/google")
    fun loginWithGoogle(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: GoogleLoginRequest
    ): Maybe<Response<Profile>>

}
