/*
 * Gson model that pairs a nullable image type with its nullable value string.
 */
package com.melletix.data.model.gamification

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("value")
    val value: String? = null
)
