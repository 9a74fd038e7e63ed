/*
 * Carries a user's verification answers as a Serializable Gson model: employment, source and
 * amount of income, nature of relationship, PEP self-declaration, address, and the main identity
 * document. Several JSON keys differ from the property names.
 */
package com.melletix.data.model.tier_limits

import com.melletix.data.model.profile_settings.EmploymentStatus
import com.melletix.data.model.profile_settings.ExpectedIncome
import com.melletix.data.model.profile_settings.NatureOfRelationship
import com.melletix.data.model.profile_settings.SourceOfIncome

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Only the three address fields have defaults, so Kotlin callers must pass every other argument.
 * The nullable ones may take null, but mainDocumentTypeId, read from the key main_document_type,
 * and mainDocumentCountryAlpha3Code are declared non-null.
 */
data class VerificationData(
    @SerializedName("employment")
    val employment: EmploymentStatus?,
    @SerializedName("source_of_income")
    val sourceOfIncome: SourceOfIncome?,
    @SerializedName("nature_of_relationship")
    val natureOfRelationship: NatureOfRelationship?,
    @SerializedName("annual_income")
    val annualIncome: ExpectedIncome?,
    @SerializedName("self_declared_as_pep")
    val selfDeclaredAsPep: Boolean?,
    @SerializedName("address_country")
    val addressCountry: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("address_city")
    val addressCity: String? = null,
    @SerializedName("is_nationality_country_inside_eu_or_eea")
    val isNationalityCountryInsideEuOrEEA: Boolean?,
    @SerializedName("main_document_type")
    val mainDocumentTypeId: String,
    @SerializedName("main_document_country_code")
    val mainDocumentCountryAlpha3Code: String
): Serializable
