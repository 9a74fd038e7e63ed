package app.auth

import com.melletix.data.model.profile.Profile
import com.melletix.data.model.social_network.GoogleLoginRequest
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2

interface GoogleLoginApi {

    /**
     * Callers pass defaultHeaders() as the header map.
     */
    @o_2("v17/profile/google")
    fun loginWithGoogle(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 request: GoogleLoginRequest
    ): j_2<a0_2<Profile>>

}
