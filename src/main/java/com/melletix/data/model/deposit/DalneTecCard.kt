/*
 * Describes one DalneTecCard record parsed from JSON, with SerializedName mapping its snake_case
 * keys to camelCase fields. It implements Serializable, so it can be passed anywhere java.io
 * serialization is required.
 */
package com.melletix.data.model.deposit

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class DalneTecCard(
    val id: String,
    val default: Boolean,
    val active: Boolean,
    val name: String,
    val alias: String,
    val verified: Boolean,
    @SerializedName("card_network") val cardNetwork: String,
    @SerializedName("cardholder_name") val cardholderName: String,
    @SerializedName("expiration_month") val expirationMonth: Int,
    @SerializedName("expiration_year") val expirationYear: Int,
    @SerializedName("pan_masked") val panMasked: String,
    @SerializedName("unverified_limit_amount") val unverifiedLimitAmount: Int,
    @SerializedName("unverified_limit_asset") val unverifiedLimitAsset: String,
) : Serializable
