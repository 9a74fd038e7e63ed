/*
 * OCR issue tagged with the nationality-proof type, mapping allowed-document keys to countries and
 * listing frequent countries.
 */
package com.melletix.data.model.tier_limits

import com.melletix.data.model.country.Country
import com.google.gson.annotations.SerializedName

data class MissingNationality(
    @SerializedName("allowed_documents")
    val allowedDocuments: Map<String, Country>,

    @SerializedName("frequent_countries")
    val frequentCountries: List<String>) : OcrIssues(OcrIssueType.MISSING_NATIONALITY.value)
