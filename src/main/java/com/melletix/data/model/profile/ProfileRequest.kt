/*
 * Profile update body whose names and email are required; employment, picture id and username may
 * be null.
 */
package com.melletix.data.model.profile

import com.google.gson.annotations.SerializedName

data class ProfileRequest(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    val email: String,
    val employment: String?,
    @SerializedName("picture_id") val pictureId: String?,
    @SerializedName("username") val username: String?
)
