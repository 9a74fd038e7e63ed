package com.melletix.data.model.profile

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only firstName, lastName and email are required; the other fields accept null.
 */
data class ProfileRequest(
    @c_2("first_name") val firstName: String,
    @c_2("last_name") val lastName: String,
    val email: String,
    val employment: String?,
    @c_2("picture_id") val pictureId: String?,
    @c_2("username") val username: String?
)
