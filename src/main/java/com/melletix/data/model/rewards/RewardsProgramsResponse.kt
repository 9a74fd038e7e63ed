/*
 * One page of rewards programs, with optional cursors for fetching the next or previous page.
 */
package com.melletix.data.model.rewards

import com.google.gson.annotations.SerializedName

data class RewardsProgramsResponse(
    @SerializedName("next_cursor") val nextCursor: String? = null,
    @SerializedName("previous_cursor") val previousCursor: String? = null,
    @SerializedName("results") val results: List<RewardProgram>
)
