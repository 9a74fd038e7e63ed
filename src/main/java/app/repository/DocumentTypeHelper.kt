package app.repository

import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.DocumentType

object DocumentTypeHelper {

    /**
     * Country codes that are placed first, in the order they should appear.
     * All other countries are sorted by name and appended after.
     */
    private val documentCountryCodes = listOf("ES", "PT", "IT")

    /**
     * Returns document type names for a given country code (abbreviation).
     */
    fun getDocumentTypeNames(
        documentCountry: String,
        documentCountries: List<Country>
    ): List<String> {
        // Always returns a list. It is empty when the country is unknown or has no document types.
        val list: MutableList<String> = mutableListOf()
        val documentTypes = findDocumentTypes(documentCountries, documentCountry)
        if (!documentTypes.isNullOrEmpty()) {
            documentTypes?.forEach {
                list.add(it.name)
            }
        }
        return list
    }

    fun findDocumentTypes(
        documentCountries: List<Country>,
        countryCode: String?
    ): List<DocumentType>? {
        // The code match ignores case and takes the first hit. Null means no such country, but a
        // found country can still return null types.
        val country = documentCountries.find {
            it.code.equals(countryCode, ignoreCase = true)
        } ?: return null
        return country.documentTypes
    }

    /**
     * Returns the country codes that are placed first when sorting.
     */
    fun getDocumentCountryCodes(): List<String> = documentCountryCodes

    /**
     * Sorts a list of Country objects:
     * 1. Countries whose code is in [documentCountryCodes] first, in fixed order (ES, PT, IT)
     * 2. All other countries sorted by name
     *
     * @param list list of country objects
     * @param defaultCountryCode unused
     */
    fun sortCountries(list: List<Country>, defaultCountryCode: String): List<Country> {
        // Filtering and minus keep this name order, so the other countries come out sorted by
        // name.
        val sorted = list.sortedWith { a, b ->
            compareValues(a.name, b.name)
        }
        // Here codes must match exactly, so a lowercase "es" lands among the other countries.
        val documentCountries = sorted.filter { it.code in documentCountryCodes }
        val otherCountries = sorted - documentCountries.toSet()
        val orderedDocuments = sortByDocumentPriority(documentCountries)
        return orderedDocuments + otherCountries
    }

    /**
     * Copies each Country with its map key as code and sorts the result like [sortCountries].
     *
     * @param map map of code to Country object
     * @param defaultCountryCode unused
     */
    fun sortCountriesFromMap(map: Map<String, Country>, defaultCountryCode: String): List<Country> {
        val list = mutableListOf<Country>()
        for ((code, country) in map) {
            // The map key replaces the country's own code before sorting.
            list.add(country.copy(code = code))
        }
        return sortCountries(list, defaultCountryCode)
    }

    private fun sortByDocumentPriority(countries: List<Country>): List<Country> {
        val priority = mutableMapOf<String, Int>()
        for ((index, code) in documentCountryCodes.withIndex()) {
            priority[code] = index
        }
        // Priority is ES=0, PT=1, IT=2, so [Italy, Portugal, Spain] becomes [Spain, Portugal,
        // Italy]. The sort is stable, so countries sharing a code stay in name order.
        return countries.sortedWith(compareBy { priority[it.code] })
    }
}
