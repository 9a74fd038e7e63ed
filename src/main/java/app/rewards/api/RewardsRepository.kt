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

    fun fetchFeaturedRewards(): j_2<RewardsFeaturedResponse> = remote.getFeatured()

    fun fetchRewardLocations(pageInfo: PageInfo,
                        programId: String): j_2<RewardLocationsResponse> =
            remote.getLocations(pageInfo, programId)

    /**
     * Paging and program id are passed on together; the PageInfo object is handed over whole, not
     * split.
     */
    fun fetchRewardTransactions(pageInfo: PageInfo,
                              programId: String): j_2<RewardTransactionsResponse> =
            remote.getProgramTransactions(pageInfo, programId)

    /**
     * Same transactions call as program activity, made here without a program id.
     */
    fun fetchRewardHistory(pageInfo: PageInfo): j_2<RewardTransactionsResponse> =
            remote.getTransactions(pageInfo)

    fun rewardsFullSummary(): j_2<RewardsFullSummaryResponse> = remote.getFullSummary()

    fun fetchLoyaltyCard(pageInfo: PageInfo): j_2<RewardsLoyaltyCardResponse> =
            remote.getLoyaltyCards(pageInfo)

    fun fetchRewardsPrograms(pageInfo: PageInfo): j_2<RewardsProgramsResponse> =
            remote.getPrograms(pageInfo)

    fun fetchProgramDetail(programId: String): j_2<RewardsProgramDetail> =
            remote.getProgramDetail(programId)

    fun fetchRewardsSummary(): j_2<RewardsSummaryResponse> = remote.getSummary()

    fun fetchTxBalance(): j_2<TxBalance> = remote.getBalance()

    companion object {

        // Builds a repository over the service returned by RewardsService.create().
        fun create(): RewardsRepository = RewardsRepository(RewardsService.create())
    }
}
