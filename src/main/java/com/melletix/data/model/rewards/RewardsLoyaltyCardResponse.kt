package com.melletix.data.model.rewards

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both cursors default to null; results has no default and is required.
 */
data class RewardsLoyaltyCardResponse(
    @JsonName("next_cursor") val nextCursor: String? = null,
    @JsonName("previous_cursor") val previousCursor: String? = null,
    @JsonName("results") val results: List<RewardLoyaltyCard>
)
