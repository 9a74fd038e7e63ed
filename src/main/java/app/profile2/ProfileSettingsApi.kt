/*
 * Declares Retrofit GET and POST calls to the same v17 settings path, each with caller-supplied
 * headers. The POST sends a ProfileSettings body, and both return a Response inside a Maybe.
 */
package app.profile2

import com.melletix.data.model.profile_settings.ProfileSettings
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ProfileSettingsApi {

    @GET("v17/profile/settings")
    fun getSettings(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<ProfileSettings>>

    @POST("v17/profile/settings")
    fun updateSettings(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: ProfileSettings
    ): Maybe<Response<ProfileSettings>>
}
