/*
 * Holds a location as country, city, post code, address and plus code strings; postCode and
 * plusCode map to snake_case JSON keys.
 */
package com.melletix.data.model.transaction

import com.google.gson.annotations.SerializedName

data class RewardLocation(
        @SerializedName("country")
        val country: String,
        @SerializedName("city")
        val city: String,
        @SerializedName("post_code")
        val postCode: String,
        @SerializedName("address")
        val address: String,
        @SerializedName("plus_code")
        val plusCode: String
)
