/*
 * A Serializable address read from Gson keys, with a completeness check and a one-line text form.
 */
package com.melletix.data.model.verse_card_mc

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GalvoRiaOrderAddress(
    @SerializedName("country") val country: String? = null,
    @SerializedName("addressLine1") val addressLine1: String? = null,
    @SerializedName("addressLine2") val addressLine2: String? = null,
    @SerializedName("postalCode") val postalCode: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("province") val province: String? = null
) : Serializable {
    /**
     * addressLine2 is the only optional field, and a value made only of spaces counts as missing.
     */
    fun areValid(): Boolean {
        return !addressLine1.isNullOrBlank() && !postalCode.isNullOrBlank()
                && !city.isNullOrBlank() && !province.isNullOrBlank()
                && !country.isNullOrBlank()
    }

    fun getAddressString(): String {
        val builder = StringBuilder()
        addressLine1?.let { builder.append(addressLine1) }
        addressLine2?.let { builder.append(" $addressLine2") }
        builder.append(", ")
        postalCode?.let { builder.append(postalCode) }
        city?.let { builder.append(" $city") }
        country?.let { builder.append(", $country") }
        return builder.toString()
    }
}
