/*
 * Function that ignores its Int argument and always returns the list given at construction.
 */
package app.country

import com.melletix.data.model.country.Country

internal class ConstantCountriesMapper(private val countries: List<Country>) : (Int) -> List<Country> {

    override fun invoke(ignored: Int): List<Country> {
        return countries
    }
}
