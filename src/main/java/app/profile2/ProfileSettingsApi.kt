package app.profile2

import com.melletix.data.model.profile_settings.ProfileSettings
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2

interface ProfileSettingsApi {

    /**
     * Read and update share one versioned path; keep both in step when it changes.
     */
    @f_2("v17/profile/settings")
    fun getSettings(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<ProfileSettings>>

    @o_2("v17/profile/settings")
    fun updateSettings(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 request: ProfileSettings
    ): j_2<a0_2<ProfileSettings>>
}
