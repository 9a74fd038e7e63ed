/*
 * Signs in through the Google login repository with a token, then stores the resulting profile
 * through a newly created profile repository.
 */
package app.repository

import profile.ProfileRepository
import com.melletix.data.model.profile.Profile
import io.reactivex.Maybe
import settings.GoogleLoginRepository

class GoogleProfileRepository(private val googleRemoteRepository: GoogleLoginRepository) {
    /**
     * Emits the remote profile, not what insert emits; if insert completes empty, the returned
     * Maybe completes empty as well.
     */
    fun fetchProfile(token: String?): Maybe<Profile> {
        // Saves the remote profile locally, then emits the remote one.
        return googleRemoteRepository.loginWithGoogle(token)
            .flatMap(
                { profile: Profile -> ProfileRepository.Companion.create().insert(profile) },
                { fromRemote: Profile, _ -> fromRemote }
            )
    }

    companion object {
        fun create(): GoogleProfileRepository {
            return GoogleProfileRepository(GoogleLoginRepository.instance)
        }
    }
}
