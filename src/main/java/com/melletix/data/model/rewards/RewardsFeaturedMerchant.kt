/*
 * Holds one featured merchant entry read by Gson; every text field is nullable with a null default
 * and both flags default to false, so it can be built with no arguments.
 */
package com.melletix.data.model.rewards

import com.google.gson.annotations.SerializedName

data class RewardsFeaturedMerchant(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("logo_url")
    val logoUrl: String? = null,

    @SerializedName("color")
    val color: String? = null,

    @SerializedName("color_text_dark")
    val colorTextDark: Boolean = false,

    @SerializedName("is_new")
    val isNew: Boolean = false,

    @SerializedName("deeplink")
    val deeplink: String? = null
)
