/*
 * Repository that gets its FeedService through ApiService and asks for a public profile feed by
 * cursor and count.
 */
package feed5

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.feed.FeedResponse
import io.reactivex.Maybe

class PublicProfileRepository  constructor( clientConfig: ApiConfig) : ApiService(clientConfig) {
    override val apiClass: Class<FeedService>  = FeedService::class.java

    fun publicProfile2(cursor: String, limit: Int, userId: String, username: String): Maybe<FeedResponse> {
        // Default headers, the cursor, the limit as count and both identifiers go to the service.
        // invokeApiCall receives the call as a lambda, and each result is cast to FeedResponse.
        return invokeApiCall(
                 apiCall = { createService(apiClass).publicProfile(defaultHeaders(), cursor=cursor, count =limit, userId = userId, username=username) }
        )
                .map {  it as FeedResponse }
    }

    companion object {
        /**
         * Builds the repository with ApiConfig.create().
         */
        fun create(): PublicProfileRepository {
            return PublicProfileRepository( ApiConfig.create())
        }
    }
}
