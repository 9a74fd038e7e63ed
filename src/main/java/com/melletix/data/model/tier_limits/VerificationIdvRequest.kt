package com.melletix.data.model.tier_limits

import com.melletix.data.model.profile_settings.ExpectedIncome

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Each JsonKey gives the serialized field name, so renaming a property leaves the wire format
 * unchanged.
 */
data class VerificationIdvRequest (
    @JsonKey ("first_name")
    val firstName : String?,
    @JsonKey ("last_name")
    val lastName : String?,
    @JsonKey ("employment")
    val employment : String?,
    @JsonKey ("source_of_income")
    val sourceOfIncome : String?,
    @JsonKey ("nature_of_relationship")
    val natureOfRelationship : String?,
    @JsonKey ("birth_date")
    val birthDate : Long?,
    @JsonKey ("address")
    val address : String?,
    @JsonKey ("address_city")
    val addressCity : String?,
    @JsonKey ("address_zip_code")
    val addressZipCode : String?,
    @JsonKey ("address_country")
    val addressCountry : String?,
    @JsonKey ("document_country")
    val documentCountry : String?,
    @JsonKey ("document_type")
    val documentType : String?,
    @JsonKey ("self_declared_as_pep")
    val selfDeclaredAsPep : Boolean?,
    @JsonKey ("documents")
    val documents : List<VerificationDocument>?,
    @JsonKey ("annual_income")
    val annualIncome : ExpectedIncome?,
)

/**
 * Arguments are positional, so their order must follow the constructor; documentTypeId fills
 * document_type and expectedIncome fills annual_income.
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
