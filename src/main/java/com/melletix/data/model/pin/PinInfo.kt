/*
 * Gson-mapped pin value, which may be null, and its enabled flag.
 */
package com.melletix.data.model.pin

import com.google.gson.annotations.SerializedName

data class PinInfo(
    @SerializedName("pin") var pin: String?,
    @SerializedName("pin_enabled") var isEnabled: Boolean
)
