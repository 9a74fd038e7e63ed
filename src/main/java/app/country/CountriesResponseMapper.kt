/*
 * Extracts the country list from a response, giving an empty list when its countries field is
 * null.
 */
package app.country

import com.melletix.data.model.country.Country
import com.melletix.data.model.country.CountriesResponse

internal object CountriesResponseMapper : (CountriesResponse) -> List<Country> {

    override fun invoke(it: CountriesResponse): List<Country> {
        return it.countries.orEmpty()
    }
}
