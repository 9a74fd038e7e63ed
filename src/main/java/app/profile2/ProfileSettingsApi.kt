package app.profile2

import com.melletix.data.model.profile_settings.ProfileSettings
import fy.j_2
import g40.a0_2
import k40.a_2
import k40.f_2
import k40.o_2

interface ProfileSettingsApi {

    /**
     * Read and update share one versioned path; keep both in step when it changes.
     */
    @f_2("v17/profile/settings")
    fun getSettings(@k40.j_2 headers: Map<String, String>): j_2<a0_2<ProfileSettings>>

    @o_2("v17/profile/settings")
    fun updateSettings(
        @k40.j_2 headers: Map<String, String>,
        @a_2 request: ProfileSettings
    ): j_2<a0_2<ProfileSettings>>
}
