/*
 * Holds the data for an identity-verification flow as a Parcelable bundle and answers lookups
 * against its country lists. Address countries map a country name to a code, and document
 * countries map a code to its document types, with all matching ignoring case.
 */
package com.melletix.data.model.tier_limits

import android.os.Parcelable

import com.melletix.data.model.country.Country

import kotlinx.parcelize.Parcelize

@Parcelize
data class VerificationIdvBundle(
    var verificationInfo: VerificationIdv = VerificationIdv(),
    var addressCountries: ArrayList<Country>? = arrayListOf(),
    var documentCountries: ArrayList<Country> = arrayListOf(),
    var frequentCountries: ArrayList<String> = arrayListOf(),
    var documentScanning: DocumentScanning? = null
) : Parcelable {

  /**
   * Returns null when addressCountries is null or no name matches; otherwise it returns the code
   * of the first match in list order.
   */
  fun getCountryCode(country: String): String? {
    return addressCountries
        ?.firstOrNull { it.name.equals(country, true) }
        ?.code
  }

  // Falls back to the first document type of the first country when nothing matches
  fun getDocumentTypeById(countryCode: String,documentId: String): DocumentType {
    // Every country with a matching code contributes its document types, and the first type whose
    // id matches wins, so duplicate country codes are searched in list order.
    return documentCountries.filter {
          it.code.equals(countryCode, true)
        }.flatMap { it.documentTypes }
        .filter { it.id.equals(documentId, true) }
        .firstOrNull()
        ?:documentCountries.takeIf { it.isNotEmpty() }?.let { it[0].documentTypes[0] }
        ?:DocumentType()
  }

 /**
  * This runs the same lookup and fallback as getDocumentTypeById, but compares the type's name
  * instead of its id.
  */
 fun getDocumentTypeByName(countryCode: String,documentName: String): DocumentType {
    return documentCountries.filter {
          it.code.equals(countryCode, true)
        }.flatMap { it.documentTypes }
        .filter { it.name.equals(documentName, true) }
        .firstOrNull()
        ?:documentCountries.takeIf { it.isNotEmpty() }?.let { it[0].documentTypes[0] }
        ?:DocumentType()
  }

  /**
   * Null means no country has this code, while an empty list means the country exists but has no
   * types.
   */
  fun getDocumentTypes(countryCode: String): List<DocumentType>? {
    return documentCountries.find {
      it.code.equals(countryCode, true)
    }?.documentTypes
  }
}
