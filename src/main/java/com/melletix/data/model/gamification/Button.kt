package com.melletix.data.model.gamification

import com.google.gson.annotations.SerializedName as c_2

/**
 * Either field may be absent from the payload, so callers must handle null.
 */
data class Button(
    @c_2("deeplink") val deeplink: String? = null,
    @c_2("text") val text: String? = null
)
