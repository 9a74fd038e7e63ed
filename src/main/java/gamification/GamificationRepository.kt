/*
 * Fetches gamification data through ApiService. Each call builds a Retrofit service from
 * GamificationApi, sends the default headers, runs the request through invokeApiCall and casts the
 * emitted value to GamificationResponse.
 */
package gamification

import com.melletix.data.model.gamification.GamificationResponse
import io.reactivex.Maybe
import app.network.adapter.ApiConfig
import app.network.adapter.ApiService

class GamificationRepository(config: ApiConfig) : ApiService(config) {
  override val apiClass: Class<GamificationApi> get() {
    return GamificationApi::class.java
  }

  fun userGamification2(id: String): Maybe<GamificationResponse> {
    return invokeApiCall {
      createService(apiClass).fetchUserGamification(
        defaultHeaders(), id
      )
    }.map {
      // If invokeApiCall emits any other type, this cast throws a ClassCastException into the
      // stream.
      it as GamificationResponse
    }
  }

  fun gamification2(): Maybe<GamificationResponse> {
    return invokeApiCall {
      createService(apiClass).fetchGamification(
        defaultHeaders()
      )
    }.map {
      it as GamificationResponse
    }
  }

  companion object {
    fun create(): GamificationRepository {
      return GamificationRepository(
        ApiConfig.create()
      )
    }

  }
}
