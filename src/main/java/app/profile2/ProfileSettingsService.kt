package app.profile2

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.profile_settings.ProfileSettings
import io.reactivex.Maybe

class ProfileSettingsService(config: ApiConfig) : ApiService(config) {

    override val apiClass: Class<ProfileSettingsApi> = ProfileSettingsApi::class.java

    /**
     * The cast throws if the response is not a ProfileSettings.
     */
    fun getProfileSettings(): Maybe<ProfileSettings> =
        invokeApiCall {
            // Each call builds a fresh API instance from getApiServiceClass and sends
            // defaultHeaders().
            createService(apiClass).getSettings(defaultHeaders())
        }.map { response ->
            response as ProfileSettings
        }

    fun updateProfileSettings(settings: ProfileSettings): Maybe<ProfileSettings> =
        invokeApiCall {
            createService(apiClass).updateSettings(defaultHeaders(), settings)
        }.map { responseObject ->
            responseObject as ProfileSettings
        }

    companion object {

        /**
         * Always uses ApiConfig.create(); pass a config to the constructor to use another.
         */
        fun create(): ProfileSettingsService {
            val config = ApiConfig.create()
            return ProfileSettingsService(config)
        }
    }
}
