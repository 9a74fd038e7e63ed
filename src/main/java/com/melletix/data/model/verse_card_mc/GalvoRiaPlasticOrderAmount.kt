/*
 * Gson-mapped, serializable plastic order amount: a currency code plus a whole-number Long amount.
 */
package com.melletix.data.model.verse_card_mc

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GalvoRiaPlasticOrderAmount(
    @SerializedName("currency") val currencyCode: String,
    @SerializedName("amount") val amount: Long
) : Serializable
