/*
 * Carries one page of loyalty cards read from JSON, with next and previous cursors that default to
 * null.
 */
package com.melletix.data.model.rewards

import com.google.gson.annotations.SerializedName

data class RewardsLoyaltyCardResponse(
    @SerializedName("next_cursor") val nextCursor: String? = null,
    @SerializedName("previous_cursor") val previousCursor: String? = null,
    @SerializedName("results") val results: List<RewardLoyaltyCard>
)
