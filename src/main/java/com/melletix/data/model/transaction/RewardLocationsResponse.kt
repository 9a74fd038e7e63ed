/*
 * Gson model for one page of reward locations, with optional cursors for the adjacent pages.
 */
package com.melletix.data.model.transaction

import com.google.gson.annotations.SerializedName

data class RewardLocationsResponse(
    @SerializedName("results")
    val locations: List<RewardLocation>,

    @SerializedName("previous_cursor")
    val previousCursor: String? = null,

    @SerializedName("next_cursor")
    val nextCursor: String? = null
)
