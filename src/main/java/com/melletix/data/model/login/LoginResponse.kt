package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

class LoginResponse(
    @c_2("device") var device: String?,
    @c_2("token") var token: String?,
    @c_2("user_status") var userStatus: String?,
    @c_2("country_code") var countryCode: String?,
    @c_2("phone") var phone: String?,
    @c_2("id") var id: String?,
    @c_2("auth_key_id") val authKeyId: String?,
    @c_2("first_name") val firstName: String?,
    @c_2("picture_url") val pictureUrl: String?,
) {
    /**
     * UNKNOWN comes back for a null userStatus and for a null getByName result.
     */
    fun getType(): UserStatusType {
        return userStatus?.let { UserStatusType.getByName(it) } ?: UserStatusType.UNKNOWN
    }
}
