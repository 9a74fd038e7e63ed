package com.melletix.data.model.tier_limits

import com.melletix.data.model.profile_settings.EmploymentStatus
import com.melletix.data.model.profile_settings.ExpectedIncome
import com.melletix.data.model.profile_settings.NatureOfRelationship
import com.melletix.data.model.profile_settings.SourceOfIncome

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only the three address fields have defaults, so every other parameter must be passed, even the
 * nullable ones. Both main-document fields are non-null, so every instance carries them.
 */
data class VerificationData(
    @c_2("employment")
    val employment: EmploymentStatus?,
    @c_2("source_of_income")
    val sourceOfIncome: SourceOfIncome?,
    @c_2("nature_of_relationship")
    val natureOfRelationship: NatureOfRelationship?,
    @c_2("annual_income")
    val annualIncome: ExpectedIncome?,
    @c_2("self_declared_as_pep")
    val selfDeclaredAsPep: Boolean?,
    @c_2("address_country")
    val addressCountry: String? = null,
    @c_2("address")
    val address: String? = null,
    @c_2("address_city")
    val addressCity: String? = null,
    @c_2("is_nationality_country_inside_eu_or_eea")
    val isNationalityCountryInsideEuOrEEA: Boolean?,
    @c_2("main_document_type")
    val mainDocumentTypeId: String,
    @c_2("main_document_country_code")
    val mainDocumentCountryAlpha3Code: String
): Serializable
