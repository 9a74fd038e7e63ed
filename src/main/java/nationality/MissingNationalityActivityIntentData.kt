/*
 * Serializable intent payload that pairs the allowed document countries with a list of
 * frequent-country strings.
 */
package nationality

import com.melletix.data.model.country.Country

import java.io.Serializable

data class MissingNationalityActivityIntentData(
    val allowedDocumentsCountries: List<Country>,
    val frequentCountries: List<String>
) : Serializable
