package gamification

import com.melletix.data.model.gamification.GamificationResponse
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2

interface GamificationApi {
  /**
   * Both paths carry the v17 prefix separately, so changing one leaves the other.
   */
  @k40.f_2("v17/gamification")
  fun fetchGamification(
    @k40.j_2 requestMap: Map<String, String?>?
  ): j_2<a0_2<GamificationResponse?>>

  /**
   * The "id" name must match the {id} placeholder in the path.
   */
  @k40.f_2("v17/gamification/{id}")
  fun fetchUserGamification(
    @k40.j_2 requestMap: Map<String, String?>?,
    @k40.s_2("id") id: String?
  ): j_2<a0_2<GamificationResponse?>>
}
