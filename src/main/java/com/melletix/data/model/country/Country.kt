/*
 * Parcelable and Serializable Gson model of one country, with its codes, optional phone code and
 * accepted document types, plus helpers for completeness and name splitting.
 */
package com.melletix.data.model.country

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.melletix.data.model.tier_limits.DocumentType

import java.io.Serializable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Country(
    @SerializedName("name") val name: String = "",
    @SerializedName("code") val code: String = "",
    @SerializedName("alpha3") val countryIsoAlpha3: String = "",
    @SerializedName("phone_code") val phoneCode: String? = null,
    @SerializedName("docs") val documentTypes: List<DocumentType> = emptyList(),
) : Parcelable, Serializable {

    /**
     * True only when name, code, alpha3 and the document list are all non-empty; phoneCode is not
     * checked.
     */
    fun isNotEmpty() = name.isNotEmpty() &&
            code.isNotEmpty() &&
            countryIsoAlpha3.isNotEmpty() &&
            documentTypes.isNotEmpty()

    /**
     * Splits on single spaces, so "Isle of Man" gives three parts and a double space yields an
     * empty part.
     */
    fun getSplitNames() = name.split(' ')
}
