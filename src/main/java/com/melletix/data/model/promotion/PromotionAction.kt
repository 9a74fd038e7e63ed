/*
 * A titled URL attached to a promotion, parsed by Gson.
 */
package com.melletix.data.model.promotion

import com.google.gson.annotations.SerializedName

data class PromotionAction(
    @SerializedName("title")
    val title: String,
    @SerializedName("url")
    val url: String
)
