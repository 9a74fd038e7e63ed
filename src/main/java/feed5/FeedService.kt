/*
 * Retrofit GET request that sends the caller's headers plus scope, cursor, count, id and username
 * query parameters, with scope defaulting to USER.
 */
package feed5

import com.melletix.data.model.feed.FeedResponse
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface FeedService {
    @GET("v17/feed")
    fun publicProfile(@retrofit2.http.HeaderMap headers: Map<String, String>, @Query("scope") scope : String= "USER",
                      @Query("cursor") cursor: String,
                      @Query("count") count : Int,
                      @Query("id") userId: String,
                      @Query("username") username: String): Maybe<Response<FeedResponse>>
}
