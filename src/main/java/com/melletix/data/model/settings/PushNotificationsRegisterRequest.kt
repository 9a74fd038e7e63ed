package com.melletix.data.model.settings

import com.google.gson.annotations.SerializedName as c_2

/**
 * registrationType is "gcm" unless the caller passes another value.
 */
data class PushNotificationsRegisterRequest(

    @c_2("registration_id")
    var registration_id: String?,

    @c_2("firebase_instance_id")
    var firebaseInstanceId: String?,

    @c_2("type")
    var registrationType: String = "gcm"

)
