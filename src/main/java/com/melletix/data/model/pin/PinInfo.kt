package com.melletix.data.model.pin

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only pin is nullable; isEnabled maps from "pin_enabled".
 */
data class PinInfo(
    @c_2("pin") var pin: String?,
    @c_2("pin_enabled") var isEnabled: Boolean
)
