package com.melletix.data.model.tier_limits

import com.melletix.data.model.profile_settings.ExpectedIncome
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable but has no default, so each caller must pass all six explicitly, even as
 * null.
 */
data class VerificationUpdateRequest(
    @c_2("employment") val employment: String?,
    @c_2("source_of_income") val sourceOfIncome: String?,
    @c_2("nature_of_relationship") val natureOfRelationship: String?,
    @c_2("self_declared_as_pep") val selfDeclaredAsPep: Boolean?,
    @c_2("annual_income") val annualIncome: ExpectedIncome?,
    @c_2("address_country") val addressCountry: String?,
)
