/*
 * Exposes rewards data as RxJava Maybe streams, each method forwarding its arguments to a single
 * RewardsService call; paged calls hand PageInfo over whole rather than splitting it.
 */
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
import io.reactivex.Maybe
import rewards.RewardsService

/**
 * Pass-through over RewardsService: every call returns the service's Maybe result without changing
 * it.
 */
class RewardsRepository(private val remote: RewardsService) {

    fun fetchFeaturedRewards(): Maybe<RewardsFeaturedResponse> = remote.getFeatured()

    /**
     * PageInfo and programId go to getLocations unchanged, so paging is handled entirely by the
     * service.
     */
    fun fetchRewardLocations(pageInfo: PageInfo,
                        programId: String): Maybe<RewardLocationsResponse> =
            remote.getLocations(pageInfo, programId)

    /**
     * Scoped by programId, whereas fetchRewardHistory below calls getTransactions with PageInfo
     * alone.
     */
    fun fetchRewardTransactions(pageInfo: PageInfo,
                              programId: String): Maybe<RewardTransactionsResponse> =
            remote.getProgramTransactions(pageInfo, programId)

    fun fetchRewardHistory(pageInfo: PageInfo): Maybe<RewardTransactionsResponse> =
            remote.getTransactions(pageInfo)

    /**
     * The full summary comes from getFullSummary, distinct from the getSummary call used by
     * fetchRewardsSummary.
     */
    fun rewardsFullSummary(): Maybe<RewardsFullSummaryResponse> = remote.getFullSummary()

    fun fetchLoyaltyCard(pageInfo: PageInfo): Maybe<RewardsLoyaltyCardResponse> =
            remote.getLoyaltyCards(pageInfo)

    fun fetchRewardsPrograms(pageInfo: PageInfo): Maybe<RewardsProgramsResponse> =
            remote.getPrograms(pageInfo)

    fun fetchProgramDetail(programId: String): Maybe<RewardsProgramDetail> =
            remote.getProgramDetail(programId)

    fun fetchRewardsSummary(): Maybe<RewardsSummaryResponse> = remote.getSummary()

    /**
     * The balance is read through the rewards service's getBalance, not a separate balance
     * service.
     */
    fun fetchTxBalance(): Maybe<TxBalance> = remote.getBalance()

    companion object {

        // Wires a repository to the service returned by RewardsService.create().
        fun create(): RewardsRepository = RewardsRepository(RewardsService.create())
    }
}
