/*
 * Gson writes each property under its snake_case key, and by default leaves null properties out of
 * the JSON, so fields left unset are not sent at all.
 */
package com.melletix.data.model.tier_limits

import com.melletix.data.model.profile_settings.ExpectedIncome
import com.google.gson.annotations.SerializedName

data class VerificationUpdateRequest(
    @SerializedName("employment") val employment: String?,
    @SerializedName("source_of_income") val sourceOfIncome: String?,
    @SerializedName("nature_of_relationship") val natureOfRelationship: String?,
    @SerializedName("self_declared_as_pep") val selfDeclaredAsPep: Boolean?,
    @SerializedName("annual_income") val annualIncome: ExpectedIncome?,
    @SerializedName("address_country") val addressCountry: String?,
)
