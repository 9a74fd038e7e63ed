/*
 * Declares, as a Retrofit interface, the HTTP GET calls to the loyalty rewards service, each
 * returning an RxJava Maybe that wraps a Retrofit Response. Every method takes a header map that
 * the caller supplies. List calls also take a cursor and a limit for paging, and calls for one
 * program put the program id in the path. RewardsRepository gets an implementation through
 * createService and casts each result to the matching response type.
 */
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

import io.reactivex.Maybe

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The returned Maybe is cold: no request goes out until it is subscribed, and each new
 * subscription sends the request again.
 */
interface RewardsApi {
    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. A null cursor leaves the cursor parameter out of the query, while limit
     * is always sent.
     */
    @GET("v17/versecards/loyalty/programs")
    fun getPrograms(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
        , @Query(value = "cursor") cursor: String?
        , @Query(value = "limit") count: Int
    ): Maybe<Response<RewardsProgramsResponse>>

    /**
     * Uses the same paging parameters as getPrograms and parses into the same response type as
     * getProgramTransactions.
     */
    @GET("v17/versecards/loyalty/rewards")
    fun getRewards(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
        , @Query(value = "cursor") cursor: String?
        , @Query(value = "limit") count: Int
    ): Maybe<Response<RewardTransactionsResponse>>

    /**
     * Retrofit URL-encodes programId before putting it in place of {program_id}.
     */
    @GET("v17/versecards/loyalty/programs/{program_id}")
    fun getProgramDetail(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>,
        @Path("program_id") programId: String?
    ): Maybe<Response<RewardsProgramDetail>>

    /**
     * Returns the full summary; short_summary below has its own smaller response type.
     */
    @GET("v17/versecards/loyalty/summary")
    fun getSummary(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<RewardsFullSummaryResponse>>

    @GET("v17/versecards/loyalty/short_summary")
    fun getShortSummary(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<RewardsSummaryResponse>>

    /**
     * The body is parsed as a TxBalance and not as a rewards model.
     */
    @GET("v17/versecards/loyalty/total_earned")
    fun getTotalEarned(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<TxBalance>>

    @GET("v17/versecards/loyalty/in_progress")
    fun getInProgressLoyaltyCards(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>,
        @Query(value = "cursor") cursor: String?,
        @Query(value = "limit") count: Int
    ): Maybe<Response<RewardsLoyaltyCardResponse>>

    @GET("v17/versecards/loyalty/featured_and_trending")
    fun getFeaturedAndTrending(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
    ): Maybe<Response<RewardsFeaturedResponse>>

    /**
     * Put together, the path id and the paging query give a request such as
     * programs/42/transactions?cursor=abc&limit=20.
     */
    @GET("v17/versecards/loyalty/programs/{program_id}/transactions")
    fun getProgramTransactions(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
        , @Path("program_id") programId: String?
        , @Query(value = "cursor") cursor: String?
        , @Query(value = "limit") count: Int
    ): Maybe<Response<RewardTransactionsResponse>>


    /**
     * Takes the same arguments, in the same order, as getProgramTransactions but parses into
     * RewardLocationsResponse.
     */
    @GET("v17/versecards/loyalty/programs/{program_id}/locations")
    fun getProgramLocations(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
        , @Path("program_id") programId: String?
        , @Query(value = "cursor") cursor: String?
        , @Query(value = "limit") count: Int
    ): Maybe<Response<RewardLocationsResponse>>

}
