/*
 * Fetches the country list from the settings endpoint without authentication and exposes it as a
 * typed Maybe.
 */
package app.countries2

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.country.CountriesResponse
import io.reactivex.Maybe

class CountriesRepository(config: ApiConfig) : ApiService(config) {

    companion object Factory {
        fun create(): CountriesRepository {
            return CountriesRepository(ApiConfig.create())
        }
    }

    fun countries(): Maybe<CountriesResponse> {
        return invokeApiCall(needsAuth = false, apiCall = {
            createService(apiClass).getCountries(defaultHeaders())
        }).map(::asCountriesResponse)
    }

    /**
     * invokeApiCall yields an untyped value; a response of another type throws here, and map turns
     * that into the Maybe's error.
     */
    private fun asCountriesResponse(response: Any) : CountriesResponse {
        return response as CountriesResponse
    }

    override val apiClass: Class<CountriesService> get() {
        return CountriesService::class.java
    }
}
