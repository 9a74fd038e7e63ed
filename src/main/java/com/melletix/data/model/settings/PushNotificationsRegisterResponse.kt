/*
 * Gson-mapped reply saying whether the server holds a registration ID and a Firebase ID.
 */
package com.melletix.data.model.settings

import com.google.gson.annotations.SerializedName

data class PushNotificationsRegisterResponse(

    @SerializedName("has_registration_id")
    var hasRegistrationId: Boolean,

    @SerializedName("has_firebase_id")
    var hasFirebaseId: Boolean,

)
