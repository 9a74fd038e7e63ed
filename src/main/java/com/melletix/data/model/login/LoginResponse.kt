/*
 * Login response fields mapped from JSON, plus a helper that turns the raw user_status string into
 * a UserStatusType.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

class LoginResponse(
    @SerializedName("device") var device: String?,
    @SerializedName("token") var token: String?,
    @SerializedName("user_status") var userStatus: String?,
    @SerializedName("country_code") var countryCode: String?,
    @SerializedName("phone") var phone: String?,
    @SerializedName("id") var id: String?,
    @SerializedName("auth_key_id") val authKeyId: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("picture_url") val pictureUrl: String?,
) {
    fun getType(): UserStatusType {
        // A null status yields UNKNOWN. A non-null status goes to UserStatusType.getByName, and
        // UNKNOWN is used if that returns null.
        return userStatus?.let { UserStatusType.getByName(it) } ?: UserStatusType.UNKNOWN
    }
}
