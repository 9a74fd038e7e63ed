/*
 * Gson model for a button, holding a nullable deeplink target and label text.
 */
package com.melletix.data.model.gamification

import com.google.gson.annotations.SerializedName

data class Button(
    @SerializedName("deeplink") val deeplink: String? = null,
    @SerializedName("text") val text: String? = null
)
