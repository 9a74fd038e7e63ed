package feed5

import com.melletix.data.model.feed.FeedResponse
import fy.j_2
import g40.a0_2
import k40.f_2
import k40.t_2

interface FeedService {
    @f_2("v17/feed")
    fun publicProfile(@k40.j_2 headers: Map<String, String>, @t_2("scope") scope : String= "USER",
                      @t_2("cursor") cursor: String,
                      @t_2("count") count : Int,
                      @t_2("id") userId: String,
                      @t_2("username") username: String): j_2<a0_2<FeedResponse>>
}
