package feed2

import com.melletix.data.model.feed.FeedResponse
import com.melletix.data.model.feed.LikesListResponse
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.DELETE as b_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2
import okhttp3.ResponseBody

/**
 * Like, unlike and likes list share one path and differ only by annotation.
 */
interface FeedApi {


    /**
     * hashtag defaults to null so plain scope feeds can omit it; cursor may be null.
     */
    @retrofit2.http.GET("v17/feed")
    fun feed(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @t_2("scope") scope: String,
        @t_2("cursor") cursor: String?,
        @t_2("count") count: Int,
        @t_2("hashtag") hashtag: String? = null,

    ): j_2<a0_2<FeedResponse>>


    @o_2("v17/feed/{entry_id}/likes")
    fun addLike(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("entry_id") entryId: String?
    ): j_2<a0_2<ResponseBody>?>


    @b_2("v17/feed/{entry_id}/likes")
    fun removeLike(
        @retrofit2.http.HeaderMap headers: Map<String, String?>?,
        @s_2("entry_id") entryId: String?
    ): j_2<a0_2<ResponseBody>?>


    @retrofit2.http.GET("v17/feed/{entry_id}/likes")
    fun getLikes(
        @retrofit2.http.HeaderMap headers: Map<String, String?>?,
        @s_2("entry_id") entryId: String?
    ): j_2<a0_2<LikesListResponse>?>

}
