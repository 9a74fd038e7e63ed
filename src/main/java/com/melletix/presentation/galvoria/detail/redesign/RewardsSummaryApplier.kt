/*
 * Copies total earned, trending and in-progress rewards from a full rewards summary onto the held
 * wrapper.
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.rewards.RewardsFullSummaryResponse
import com.melletix.data.model.verse_card.GalvoRiaWrapper

internal class RewardsSummaryApplier(val wrapper: GalvoRiaWrapper) : (RewardsFullSummaryResponse) -> GalvoRiaWrapper {
    /**
     * Mutates the held wrapper and returns that same instance rather than a copy.
     */
    override fun invoke(fullSummary: RewardsFullSummaryResponse): GalvoRiaWrapper {
        wrapper.totalRewardsEarned = fullSummary.totalEarned
        wrapper.trendingRewards = fullSummary.trending
        wrapper.inProgressRewards = fullSummary.rewardsInProgress
        return wrapper
    }
}
