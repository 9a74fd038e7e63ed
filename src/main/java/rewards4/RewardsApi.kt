package rewards4

import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.rewards.RewardsFeaturedResponse
import com.melletix.data.model.rewards.RewardsFullSummaryResponse
import com.melletix.data.model.rewards.RewardsLoyaltyCardResponse
import com.melletix.data.model.rewards.RewardsProgramDetail
import com.melletix.data.model.rewards.RewardsProgramsResponse
import com.melletix.data.model.rewards.RewardsSummaryResponse
import com.melletix.data.model.transaction.RewardLocationsResponse
import com.melletix.data.model.transaction.RewardTransactionsResponse

import io.reactivex.Maybe as j_2

import retrofit2.Response as a0_2

import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2

/**
 * Every method takes the header map as its first argument; the paged ones also send cursor and
 * limit query values, with limit taken from count.
 */
interface RewardsApi {
    @f_2("v17/versecards/loyalty/programs")
    fun getPrograms(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
        , @t_2(value = "cursor") cursor: String?
        , @t_2(value = "limit") count: Int
    ): j_2<a0_2<RewardsProgramsResponse>>

    /**
     * Returns the same response type as getProgramTransactions, which adds a program_id path
     * segment.
     */
    @f_2("v17/versecards/loyalty/rewards")
    fun getRewards(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
        , @t_2(value = "cursor") cursor: String?
        , @t_2(value = "limit") count: Int
    ): j_2<a0_2<RewardTransactionsResponse>>

    /**
     * programId fills the {program_id} path segment; the transactions and locations calls below
     * use the same segment.
     */
    @f_2("v17/versecards/loyalty/programs/{program_id}")
    fun getProgramDetail(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>,
        @s_2("program_id") programId: String?
    ): j_2<a0_2<RewardsProgramDetail>>

    /**
     * summary and short_summary are separate endpoints with different response types; the
     * repository exposes them as getRewardsFullSummary and getRewardsSummary.
     */
    @f_2("v17/versecards/loyalty/summary")
    fun getSummary(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<RewardsFullSummaryResponse>>

    @f_2("v17/versecards/loyalty/short_summary")
    fun getShortSummary(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<RewardsSummaryResponse>>

    @f_2("v17/versecards/loyalty/total_earned")
    fun getTotalEarned(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<TxBalance>>

    @f_2("v17/versecards/loyalty/in_progress")
    fun getInProgressLoyaltyCards(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>,
        @t_2(value = "cursor") cursor: String?,
        @t_2(value = "limit") count: Int
    ): j_2<a0_2<RewardsLoyaltyCardResponse>>

    @f_2("v17/versecards/loyalty/featured_and_trending")
    fun getFeaturedAndTrending(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
    ): j_2<a0_2<RewardsFeaturedResponse>>

    @f_2("v17/versecards/loyalty/programs/{program_id}/transactions")
    fun getProgramTransactions(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
        , @s_2("program_id") programId: String?
        , @t_2(value = "cursor") cursor: String?
        , @t_2(value = "limit") count: Int
    ): j_2<a0_2<RewardTransactionsResponse>>


    @f_2("v17/versecards/loyalty/programs/{program_id}/locations")
    fun getProgramLocations(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
        , @s_2("program_id") programId: String?
        , @t_2(value = "cursor") cursor: String?
        , @t_2(value = "limit") count: Int
    ): j_2<a0_2<RewardLocationsResponse>>

}
