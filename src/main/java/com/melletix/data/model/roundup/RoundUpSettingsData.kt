package com.melletix.data.model.roundup

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults give multipler 1 and inactive, and both fields are Serializable.
 */
data class RoundUpSettingsData constructor(
    @field:c_2("multiplier")
    val multipler: Int = 1,
    @field:c_2("active")
    val active: Boolean = false
) : Serializable
