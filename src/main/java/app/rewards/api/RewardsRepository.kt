package app.rewards.api

import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.rewards.RewardsFeaturedResponse
import com.melletix.data.model.rewards.RewardsFullSummaryResponse
import com.melletix.data.model.rewards.RewardsLoyaltyCardResponse
import com.melletix.data.model.rewards.RewardsProgramDetail
import com.melletix.data.model.rewards.RewardsProgramsResponse
import com.melletix.data.model.rewards.RewardsSummaryResponse
import com.melletix.data.model.transaction.RewardLocationsResponse
import com.melletix.data.model.transaction.RewardTransactionsResponse
import io.reactivex.Maybe as j_2
import rewards.RewardsService

/**
 * Pass-through over RewardsService: every call returns the service's j_2 result without changing
 * it.
 */
class RewardsRepository(private val remote: RewardsService) {

    fun rewardFeatured(): j_2<RewardsFeaturedResponse> = remote.featured()

    fun rewardLocations(pageInfo: PageInfo,
                        programId: String): j_2<RewardLocationsResponse> =
            remote.locations(pageInfo, programId)

    /**
     * Paging and program id are passed on together; the PageInfo object is handed over whole, not
     * split.
     */
    fun rewardProgramActivity(pageInfo: PageInfo,
                              programId: String): j_2<RewardTransactionsResponse> =
            remote.transactions(pageInfo, programId)

    /**
     * Same transactions call as program activity, made here without a program id.
     */
    fun rewardsActivity(pageInfo: PageInfo): j_2<RewardTransactionsResponse> =
            remote.transactions(pageInfo)

    fun rewardsFullSummary(): j_2<RewardsFullSummaryResponse> = remote.fullSummary()

    fun rewardsLoyaltyCards(pageInfo: PageInfo): j_2<RewardsLoyaltyCardResponse> =
            remote.loyaltyCards(pageInfo)

    fun rewardsPrograms(pageInfo: PageInfo): j_2<RewardsProgramsResponse> =
            remote.rewardsPrograms(pageInfo)

    fun rewardProgramDetails(programId: String): j_2<RewardsProgramDetail> =
            remote.programDetails(programId)

    fun rewardSummary(): j_2<RewardsSummaryResponse> = remote.summary()

    fun rewardBalance(): j_2<TxBalance> = remote.balance()

    companion object {

        // Builds a repository over the service returned by RewardsService.create().
        fun create(): RewardsRepository = RewardsRepository(RewardsService.create())
    }
}
