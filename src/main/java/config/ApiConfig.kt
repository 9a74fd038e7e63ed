package config

/**
 * Base URL of the identity-verification SDK's backend, where its events and crash events go
 * (BASE_URL + "user/event"). It is the app's own API base URL, so the custom base URL setting
 * (AppPreferences, read by BaseUrlProvider) points both at the same server.
 */
object ApiConfig {
    val BASE_URL: String
        get() = app.network.adapter.ApiConfig.create().getApiBaseUrl()

    fun baseUrl(): String = BASE_URL
}
