/*
 * Gson-mapped plastic order reply whose raw status string can be matched against the named Status
 * outcomes.
 */
package com.melletix.data.model.verse_card_mc

import com.google.gson.annotations.SerializedName

data class GalvoRiaPlasticOrderResponse(
    @SerializedName("status") val status: String
) {
    enum class Status {
        OK, NOT_ALLOWED, NOT_ENOUGH_FUNDS, NEEDS_PIN, COUNTRY_NOT_SUPPORTED
    }
}
