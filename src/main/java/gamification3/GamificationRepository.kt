/*
 * Exposes gamification data from another GamificationRepository, imported under the alias
 * GamificationApi. It delegates to that class's gamification2 and userGamification2 calls, and the
 * Factory wires in an instance from GamificationApi.create.
 */
package gamification3

import gamification.GamificationRepository as GamificationApi
import com.melletix.data.model.gamification.GamificationResponse
import io.reactivex.Maybe

class GamificationRepository(private val gamificationApi: GamificationApi) {

    /**
     * Reads without a user id, while getUserGamification passes the given id through.
     */
    fun getGamification(): Maybe<GamificationResponse> =
        gamificationApi.gamification2()

    fun getUserGamification(userId: String): Maybe<GamificationResponse> =
        gamificationApi.userGamification2(userId)

    companion object Factory {
        fun create(): GamificationRepository = GamificationRepository(GamificationApi.create())
    }
}
