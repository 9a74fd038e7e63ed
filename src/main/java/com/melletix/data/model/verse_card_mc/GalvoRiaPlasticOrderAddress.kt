/*
 * Holds a Gson-mapped, serializable postal address for a plastic card order, with every part
 * nullable, and flattens it into one display line.
 */
package com.melletix.data.model.verse_card_mc

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GalvoRiaPlasticOrderAddress(
    @SerializedName("country") val country : String? = null,
    @SerializedName("address_line_1") val addressLine1 : String? = null,
    @SerializedName("address_line_2") val addressLine2 : String? = null,
    @SerializedName("postal_code") val postalCode : String? = null,
    @SerializedName("city") val city : String? = null,
    @SerializedName("province") val province: String? = null
) : Serializable {
    /**
     * Skips null parts but always puts ", " between the street part and the postal part. For
     * example, "Main 5", "1000", "Town" and "AT" give "Main 5, 1000 Town, AT", and all nulls give
     * ", ".
     */
    fun getAddressString() : String {
        val addressBuilder = StringBuilder()
        addressLine1?.let { addressBuilder.append(it) }
        addressLine2?.let { addressBuilder.append(" $it") }
        addressBuilder.append(", ")
        postalCode?.let { addressBuilder.append(it) }
        city?.let { addressBuilder.append(" $it") }
        country?.let { addressBuilder.append(", $it") }
        return addressBuilder.toString()
    }
}
