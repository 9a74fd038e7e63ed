/*
 * Declares the Retrofit HTTP calls for the feed and its likes. Every call takes a header map, and
 * every result is a Maybe wrapping a Response. Three of the calls share one entry path and differ
 * only by HTTP verb.
 */
package feed2

import com.melletix.data.model.feed.FeedResponse
import com.melletix.data.model.feed.LikesListResponse
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import okhttp3.ResponseBody

interface FeedApi {


    /**
     * The hashtag parameter defaults to null, so callers that omit it get no hashtag query,
     * because Retrofit drops null query values.
     */
    @retrofit2.http.GET("v17/feed")
    fun feed(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Query("scope") scope: String,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int,
        @Query("hashtag") hashtag: String? = null,

    ): Maybe<Response<FeedResponse>>


    /**
     * POST on the likes path adds a like, while DELETE removes it and GET lists likes.
     */
    @POST("v17/feed/{entry_id}/likes")
    fun addLike(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("entry_id") entryId: String?
    ): Maybe<Response<ResponseBody>?>


    @DELETE("v17/feed/{entry_id}/likes")
    fun removeLike(
        @retrofit2.http.HeaderMap headers: Map<String, String?>?,
        @Path("entry_id") entryId: String?
    ): Maybe<Response<ResponseBody>?>


    @retrofit2.http.GET("v17/feed/{entry_id}/likes")
    fun getLikes(
        @retrofit2.http.HeaderMap headers: Map<String, String?>?,
        @Path("entry_id") entryId: String?
    ): Maybe<Response<LikesListResponse>?>

}
