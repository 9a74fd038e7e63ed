/*
 * Carries one tracked app event with a free-form data map; only appVersion gets a renamed JSON
 * key, app_version.
 */
package com.melletix.data.model.tracking

import java.io.Serializable
import java.util.HashMap

import com.google.gson.annotations.SerializedName

data class AppEvent(
        var id: Int,
        var event: String,
        var data: HashMap<String, Any>,
        var timestamp: Long,
        var token: String,
        @SerializedName("app_version") var appVersion: String?
) : Serializable
