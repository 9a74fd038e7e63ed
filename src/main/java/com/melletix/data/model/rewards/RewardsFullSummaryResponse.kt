/*
 * Holds the rewards summary that Gson maps from JSON keys: the total earned balance, loyalty cards
 * in progress, a see-all flag, and featured and trending lists.
 */
package com.melletix.data.model.rewards

import com.melletix.data.model.balance.TxBalance

import com.google.gson.annotations.SerializedName

/**
 * Only featured and trending have defaults, so Kotlin callers must pass the other three.
 */
data class RewardsFullSummaryResponse(
    @SerializedName("total_earned")
    val totalEarned: TxBalance,
    @SerializedName("in_progress")
    val rewardsInProgress: List<RewardLoyaltyCard>,
    @SerializedName("show_see_all")
    val shouldShowSeeAll: Boolean,
    @SerializedName("featured")
    val featured: List<RewardsFeaturedMerchant> = emptyList(),
    @SerializedName("trending")
    val trending: List<RewardProgram> = emptyList()
)
