/*
 * Describes one subscription as Gson reads it: the JSON name and logo_url map to merchantName and
 * merchantLogo, and last_charge_money maps to an Amount.
 */
package com.melletix.data.model.subscriptions

import com.melletix.data.model.groups.Amount
import com.google.gson.annotations.SerializedName

/**
 * lastCharge is kept as a raw String, so no date parsing happens here; isDeleted and website are
 * the only fields with Kotlin defaults.
 */
data class SubscriptionInfo (

    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val merchantName: String,

    @SerializedName("logo_url")
    val merchantLogo: String,

    @SerializedName("last_charge_money")
    val chargeMoney: Amount,

    @SerializedName("last_charge_date")
    val lastCharge: String,

    @SerializedName("is_deleted")
    val isDeleted: Boolean = false,

    @SerializedName("website")
    val website: String = ""

)
