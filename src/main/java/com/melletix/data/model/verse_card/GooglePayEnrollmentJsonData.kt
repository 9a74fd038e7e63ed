/*
 * Carries card number, expiry, holder name and source, turned into a JSON string by toJson.
 */
package com.melletix.data.model.verse_card

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class GooglePayEnrollmentJsonData(
    @SerializedName(value = "primaryAccountNumber")
    val panNumber: String,

    @SerializedName(value = "expiration")
    val expiration: String,

    @SerializedName(value = "name")
    val cardHolderName: String,

    @SerializedName(value = "source")
    val source: String
) {
    /**
     * Keys come from SerializedName, e.g. primaryAccountNumber rather than panNumber.
     */
    fun toJson(): String {
        return Gson().toJson(this)
    }
}
