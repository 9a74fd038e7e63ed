/*
 * Retrofit definition of the countries request; every header comes from the caller's map, and none
 * are fixed here.
 */
package app.countries2

import com.melletix.data.model.country.CountriesResponse
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface CountriesService {

    @GET("v17/settings/countries")
    fun getCountries(@HeaderMap headers : Map<String, String>): Maybe<Response<CountriesResponse>>
}
