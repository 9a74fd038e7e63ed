/*
 * Holds a title, message and picture string that Gson reads from the matching JSON keys.
 */
package com.melletix.data.model.settings

import com.google.gson.annotations.SerializedName

data class Emotional(
    @SerializedName("title")
    val title: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("picture")
    val picture: String
)
