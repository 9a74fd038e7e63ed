package rewards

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
import rewards4.RewardsRepository

/**
 * API service for loyalty rewards functionality
 */
class RewardsService(private val api: RewardsRepository) {
    
    /**
     * Retrieves rewards balance
     */
    fun getBalance(): Maybe<TxBalance> = api.getRewardsTotalEarned()

    /**
     * Retrieves rewards summary
     */
    fun getSummary(): Maybe<RewardsSummaryResponse> = api.getRewardsSummary()
    
    /**
     * Retrieves rewards transactions
     */
    fun getTransactions(pageInfo: PageInfo): Maybe<RewardTransactionsResponse> = api.getRewards(pageInfo)

    /**
     * Retrieves rewards transactions linked to a program
     */
    fun getProgramTransactions(pageInfo: PageInfo, programId: String): Maybe<RewardTransactionsResponse> =
        api.getRewardTransactions(pageInfo, programId)
    
    /**
     * Retrieves available rewards merchants/programs
     */
    fun getPrograms(pageInfo: PageInfo): Maybe<RewardsProgramsResponse> =
        api.getRewardsMerchants(pageInfo)
    
    /**
     * Retrieves featured rewards programs
     */
    fun getFeatured(): Maybe<RewardsFeaturedResponse> =
        api.getFeaturedMerchants()
    
    /**
     * Retrieves rewards program locations
     */
    fun getLocations(pageInfo: PageInfo, programId: String): Maybe<RewardLocationsResponse> =
        api.getRewardLocations(pageInfo, programId)

    /**
     * Retrieves a rewards program detail
     */
    fun getProgramDetail(programId: String): Maybe<RewardsProgramDetail> =
        api.getRewardsProgramDetail(programId)

    /**
     * Retrieves the full rewards summary
     */
    fun getFullSummary(): Maybe<RewardsFullSummaryResponse> =
        api.getRewardsFullSummary()

    /**
     * Retrieves the user's loyalty cards
     */
    fun getLoyaltyCards(pageInfo: PageInfo): Maybe<RewardsLoyaltyCardResponse> =
        api.getRewardsLoyaltyCards(pageInfo)
    
    /**
     * Factory for creating service instances
     */
    companion object Factory {
        // Builds the service over RewardsRepository.getInstance(). Every method here only forwards
        // to one repository call and returns its Maybe as is, so paging, caching and error handling
        // all come from the repository. Several names differ from the repository's: getBalance
        // calls getRewardsTotalEarned and getSummary calls getRewardsSummary2. getSummary and
        // getFullSummary are separate requests. Search by the repository name when tracing a
        // request.
        fun create(): RewardsService {
            return RewardsService(RewardsRepository.create())
        }
    }
}
