/*
 * Converts between Country and CountryEntity field by field, singly or over a collection, with
 * countryIsoAlpha3 mapped to alpha3.
 */
package app.country.model

import com.melletix.data.model.country.Country

// Mapping between Country and CountryEntity

fun Collection<Country>.toEntityList(): Collection<CountryEntity> {
    return map { it.toEntity() }
}

fun Country.toEntity(): CountryEntity {
    return CountryEntity(
        name = name,
        code = code,
        alpha3 = countryIsoAlpha3,
        phoneCode = phoneCode
    )
}

/**
 * Null name or alpha3 become empty strings, while phoneCode is copied as is, null included.
 */
fun CountryEntity.toCountry(): Country {
    return Country(
        name = name ?: "",
        code = code,
        countryIsoAlpha3 = alpha3 ?: "",
        phoneCode = phoneCode
    )
}

fun Collection<CountryEntity>.toCountryList(): Collection<Country> {
    return map { it.toCountry() }
}
