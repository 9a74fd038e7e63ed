/*
 * Exposes gamification data by forwarding each call to a remote repository imported under an
 * alias, returning its Maybe unchanged and keeping no state besides that reference.
 */
package gamification2

import com.melletix.data.model.gamification.GamificationResponse
import io.reactivex.Maybe
import gamification3.GamificationRepository as GamificationRemoteRepository

class GamificationRepository(private val remoteRepository: GamificationRemoteRepository) {
    companion object {
        /**
         * A getter, so every access creates a new repository around a freshly created remote one.
         */
        val instance get() = GamificationRepository(GamificationRemoteRepository.create())
    }

    fun fetchGamification(): Maybe<GamificationResponse> {
        return remoteRepository.getGamification()
    }

    fun fetchUserGamification(userId: String): Maybe<GamificationResponse> {
        return remoteRepository.getUserGamification(userId)
    }
}
