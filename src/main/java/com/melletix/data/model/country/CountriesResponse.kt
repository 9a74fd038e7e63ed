/*
 * Holds an optional list of Country entries, null until set.
 */
package com.melletix.data.model.country

data class CountriesResponse(
        var countries: List<Country>? = null
)
