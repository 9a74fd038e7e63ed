package com.melletix.data.model.gamification

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are optional, so callers must cope with null type and value.
 */
data class Image(
    @c_2("type")
    val type: String? = null,
    @c_2("value")
    val value: String? = null
)
