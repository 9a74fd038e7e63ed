/*
 * Describes a push registration with registration and instance ids, sent as JSON; the type
 * defaults to "gcm".
 */
package com.melletix.data.model.settings

import com.google.gson.annotations.SerializedName

data class PushNotificationsRegisterRequest(

    @SerializedName("registration_id")
    var registration_id: String?,

    @SerializedName("firebase_instance_id")
    var firebaseInstanceId: String?,

    @SerializedName("type")
    var registrationType: String = "gcm"

)
