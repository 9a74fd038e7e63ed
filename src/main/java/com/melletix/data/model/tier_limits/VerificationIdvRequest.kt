/*
 * Defines the body sent to submit identity verification and builds it from a VerificationIdv. The
 * extension function passes each source field positionally to the constructor, so the data class's
 * parameter order is the contract between the two. Gson then writes each property under the name
 * given by its annotation.
 */
package com.melletix.data.model.tier_limits

import com.melletix.data.model.profile_settings.ExpectedIncome

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName gives the serialized field name, so renaming a property leaves the wire format
 * unchanged.
 */
data class VerificationIdvRequest (
    @SerializedName ("first_name")
    val firstName : String?,
    @SerializedName ("last_name")
    val lastName : String?,
    @SerializedName ("employment")
    val employment : String?,
    @SerializedName ("source_of_income")
    val sourceOfIncome : String?,
    @SerializedName ("nature_of_relationship")
    val natureOfRelationship : String?,
    @SerializedName ("birth_date")
    val birthDate : Long?,
    @SerializedName ("address")
    val address : String?,
    @SerializedName ("address_city")
    val addressCity : String?,
    @SerializedName ("address_zip_code")
    val addressZipCode : String?,
    @SerializedName ("address_country")
    val addressCountry : String?,
    @SerializedName ("document_country")
    val documentCountry : String?,
    @SerializedName ("document_type")
    val documentType : String?,
    @SerializedName ("self_declared_as_pep")
    val selfDeclaredAsPep : Boolean?,
    @SerializedName ("documents")
    val documents : List<VerificationDocument>?,
    @SerializedName ("annual_income")
    val annualIncome : ExpectedIncome?,
)

/**
 * The arguments are positional, so reordering the constructor parameters would silently put values
 * in the wrong fields, and matching types would give no compile error. Two fields change names
 * here: documentTypeId fills documentType and expectedIncome fills annualIncome. Every value
 * passes through as it is, nulls included.
 */
fun VerificationIdv.toRequest() =
  VerificationIdvRequest(
      firstName,
      lastName,
      employment,
      sourceOfIncome,
      natureOfRelationship,
      birthDate,
      address,
      addressCity,
      addressZipCode,
      addressCountry,
      documentCountry,
      documentTypeId,
      selfDeclaredAsPep,
      documents,
      expectedIncome
  )
