package feed5

import com.melletix.data.model.feed.FeedResponse
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.GET as f_2
import retrofit2.http.Query as t_2

interface FeedService {
    @f_2("v17/feed")
    fun publicProfile(@retrofit2.http.HeaderMap headers: Map<String, String>, @t_2("scope") scope : String= "USER",
                      @t_2("cursor") cursor: String,
                      @t_2("count") count : Int,
                      @t_2("id") userId: String,
                      @t_2("username") username: String): j_2<a0_2<FeedResponse>>
}
