/*
 * Gives the app typed RxJava calls to the loyalty rewards endpoints on top of the ApiService base
 * class. Each method calls createService(apiClass), invokes one RewardsApi method with
 * defaultHeaders() and any paging values or program id, and runs that call through invokeApiCall.
 * It then casts the emitted value to the method's response type. Paged methods read cursor and
 * count from a PageInfo, and createService is called again on every request.
 */
package rewards4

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

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService

import io.reactivex.Maybe

/**
 * The ApiConfig goes straight to ApiService and is not kept in this class.
 */
class RewardsRepository(config: ApiConfig) : ApiService(config) {

    /**
     * Every method casts createService(apiClass) with "as RewardsApi", so this must stay
     * RewardsApi::class.java or each call throws ClassCastException.
     */
    override val apiClass: Class<RewardsApi> get() {
        return RewardsApi::class.java
    }

    companion object {
        fun create(
        ): RewardsRepository {
            // Built with ApiConfig.create(); pass another ApiConfig to the constructor for
            // other settings.
            return RewardsRepository(ApiConfig.create())
        }
    }

    /**
     * Despite its name, this calls the programs endpoint. A null pageInfo.cursor leaves the cursor
     * out of the request.
     */
    fun getRewardsMerchants(pageInfo: PageInfo): Maybe<RewardsProgramsResponse> {
        return invokeApiCall {
            (createService(apiClass) as RewardsApi).getPrograms(defaultHeaders(), pageInfo.cursor, pageInfo.count)
        }.map { it as RewardsProgramsResponse }
    }

    /**
     * If invokeApiCall emits a value of another type, the cast throws inside map, and RxJava
     * passes that on as an error signal rather than a value.
     */
    fun getRewards(pageInfo: PageInfo): Maybe<RewardTransactionsResponse> {
        return invokeApiCall {
            (createService(apiClass) as RewardsApi).getRewards(defaultHeaders(), pageInfo.cursor, pageInfo.count)
        }.map { it as RewardTransactionsResponse }
    }

    /**
     * Reads short_summary, whereas getRewardsFullSummary reads summary.
     */
    fun getRewardsSummary(): Maybe<RewardsSummaryResponse> {
        return invokeApiCall {
            (createService(apiClass) as RewardsApi).getShortSummary(defaultHeaders())
        }.map { it as RewardsSummaryResponse }
    }

    /**
     * This is the only method whose result is a balance model rather than a rewards response.
     */
    fun getRewardsTotalEarned(): Maybe<TxBalance> {
        return invokeApiCall {
            (createService(apiClass) as RewardsApi).getTotalEarned(defaultHeaders())
        }.map { it as TxBalance }
    }

    fun getRewardsFullSummary(): Maybe<RewardsFullSummaryResponse> {
        return invokeApiCall {
            (createService(apiClass) as RewardsApi).getSummary(defaultHeaders())
        }.map { it as RewardsFullSummaryResponse }
    }

    /**
     * Takes no paging, so a single response carries all featured and trending data.
     */
    fun getFeaturedMerchants(): Maybe<RewardsFeaturedResponse> {
        return invokeApiCall {
            (createService(apiClass) as RewardsApi).getFeaturedAndTrending(defaultHeaders())
        }.map { it as RewardsFeaturedResponse }
    }

    /**
     * Reads the in_progress endpoint and pages it with the PageInfo cursor and count.
     */
    fun getRewardsLoyaltyCards(pageInfo: PageInfo): Maybe<RewardsLoyaltyCardResponse> {
        return invokeApiCall {
            (createService(apiClass) as RewardsApi).getInProgressLoyaltyCards(defaultHeaders(), pageInfo.cursor, pageInfo.count)
        }.map {it as RewardsLoyaltyCardResponse}
    }


    /**
     * programId is non-null here even though RewardsApi accepts String?, so a caller cannot send a
     * request with a null path value.
     */
    fun getRewardsProgramDetail(programId: String): Maybe<RewardsProgramDetail> {
        return invokeApiCall {
            (createService(apiClass) as RewardsApi).getProgramDetail(defaultHeaders(), programId)
        }.map { it as RewardsProgramDetail }
    }

    /**
     * pageInfo comes first here, but RewardsApi takes programId before cursor and limit, so the
     * arguments are reordered in the call.
     */
    fun getRewardTransactions(pageInfo: PageInfo, programId: String): Maybe<RewardTransactionsResponse> {
        return invokeApiCall {
            (createService(apiClass) as RewardsApi).getProgramTransactions(defaultHeaders(), programId, pageInfo.cursor, pageInfo.count)
        }.map { it as RewardTransactionsResponse }
    }

    /**
     * Same argument handling as getRewardTransactions, but it calls the locations endpoint and
     * casts to RewardLocationsResponse.
     */
    fun getRewardLocations(pageInfo: PageInfo, programId: String): Maybe<RewardLocationsResponse> {
        return invokeApiCall {
            (createService(apiClass) as RewardsApi).getProgramLocations(defaultHeaders(),programId,pageInfo.cursor,pageInfo.count)
        }.map { it as RewardLocationsResponse }
    }
}
