package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName as c_2

/**
 * As a data class, two limits with equal counts compare equal.
 */
data class EventCreationLimit(@c_2("max_allowed") val maxAllowed: Int,
                              @c_2("remaining_quota") val remaining: Int)
