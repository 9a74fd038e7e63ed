/*
 * Maps a creation quota from JSON: the maximum allowed and how many remain.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

data class EventCreationLimit(@SerializedName("max_allowed") val maxAllowed: Int,
                              @SerializedName("remaining_quota") val remaining: Int)
