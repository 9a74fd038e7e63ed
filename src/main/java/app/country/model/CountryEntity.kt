/*
 * Mutable country record; code defaults to empty, the other fields to null.
 */
package app.country.model

data class CountryEntity(

    var name: String? = null,

    var code: String = "",

    var alpha3: String? = null,

    var phoneCode: String? = null

)
