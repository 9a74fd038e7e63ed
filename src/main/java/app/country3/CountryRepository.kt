/*
 * Fetches the country list through CountriesRepository, which create builds itself. getCountries
 * returns that Maybe without mapping or caching.
 */
package app.country3

import app.countries2.CountriesRepository
import com.melletix.data.model.country.CountriesResponse
import io.reactivex.Maybe

/**
 * Repository for communicating with the backend
 */
class CountryRepository(private val countryApi: CountriesRepository) {

    companion object {
        fun create(): CountryRepository {
            return CountryRepository(CountriesRepository.create())
        }
    }

    fun getCountries(): Maybe<CountriesResponse> {
        return countryApi.countries()
    }
}
