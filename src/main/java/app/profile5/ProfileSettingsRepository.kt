/*
 * Passes profile settings reads and updates to ProfileSettingsService and returns its Maybe
 * unchanged. Factory.create() supplies the service from ProfileSettingsService.create().
 */
package app.profile5

import app.profile2.ProfileSettingsService
import com.melletix.data.model.profile_settings.ProfileSettings
import io.reactivex.Maybe

class ProfileSettingsRepository(
    private val api: ProfileSettingsService
) {
    fun updateProfileSettings(settings: ProfileSettings): Maybe<ProfileSettings> =
        api.updateProfileSettings(settings)

    fun getProfileSettings(): Maybe<ProfileSettings> = api.getProfileSettings()

    companion object Factory {
        fun create(): ProfileSettingsRepository {
            return ProfileSettingsRepository(api = ProfileSettingsService.create())
        }
    }
}
