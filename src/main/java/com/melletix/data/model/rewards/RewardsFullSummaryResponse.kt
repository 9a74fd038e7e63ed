package com.melletix.data.model.rewards

import com.melletix.data.model.balance.TxBalance

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Only featured and trending default to empty lists; the other three fields must always be
 * supplied.
 */
data class RewardsFullSummaryResponse(
    @JsonName("total_earned")
    val totalEarned: TxBalance,
    @JsonName("in_progress")
    val rewardsInProgress: List<RewardLoyaltyCard>,
    @JsonName("show_see_all")
    val shouldShowSeeAll: Boolean,
    @JsonName("featured")
    val featured: List<RewardsFeaturedMerchant> = emptyList(),
    @JsonName("trending")
    val trending: List<RewardProgram> = emptyList()
)
