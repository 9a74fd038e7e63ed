/*
 * Holds round-up settings read via Gson: JSON "multiplier" fills multipler (default 1), and active
 * defaults to false.
 */
package com.melletix.data.model.roundup

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class RoundUpSettingsData constructor(
    @field:SerializedName("multiplier")
    val multipler: Int = 1,
    @field:SerializedName("active")
    val active: Boolean = false
) : Serializable
