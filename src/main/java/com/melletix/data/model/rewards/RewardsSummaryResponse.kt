/*
 * Rewards summary: the total earned balance, the loyalty cards still in progress, and whether a
 * see-all entry should show.
 */
package com.melletix.data.model.rewards

import com.google.gson.annotations.SerializedName
import com.melletix.data.model.balance.TxBalance

data class RewardsSummaryResponse(
    @SerializedName("total_earned") val totalEarned: TxBalance,
    @SerializedName("in_progress") val rewardsInProgress: List<RewardLoyaltyCard>,
    @SerializedName("show_see_all") val shouldShowSeeAll: Boolean
)
