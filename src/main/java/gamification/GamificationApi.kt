/*
 * A Retrofit interface for the gamification endpoints: both GET calls send caller-supplied headers
 * and return the raw Response inside a Maybe, and the second fills the id path segment.
 */
package gamification

import com.melletix.data.model.gamification.GamificationResponse
import io.reactivex.Maybe
import retrofit2.Response

interface GamificationApi {
  @retrofit2.http.GET("v17/gamification")
  fun fetchGamification(
    @retrofit2.http.HeaderMap requestMap: Map<String, String?>?
  ): Maybe<Response<GamificationResponse?>>

  @retrofit2.http.GET("v17/gamification/{id}")
  fun fetchUserGamification(
    @retrofit2.http.HeaderMap requestMap: Map<String, String?>?,
    @retrofit2.http.Path("id") id: String?
  ): Maybe<Response<GamificationResponse?>>
}
