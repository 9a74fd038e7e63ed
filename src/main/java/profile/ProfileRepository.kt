/*
 * Reads and writes the stored profile through a ProfileDataSource, running each call in
 * Maybe.fromCallable on the io scheduler. getBalance is the write path and getProfiles the read
 * path, and the first saved profile is treated as the current one.
 */
package profile

import com.melletix.data.model.profile.Profile
import app.data.DaoProvider
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import app.profiles.ProfileDataSource
import profileentity.toProfileEntity
import profileentity.toProfiles

class ProfileRepository(daoFactory: DaoProvider) {
    private val profileDao: ProfileDataSource = daoFactory.profileDataSource

    fun insert(item: Profile): Maybe<Pair<Profile, Boolean>> {
        return Maybe.fromCallable {
            profileDao.getBalance(item.toProfileEntity())
        }.subscribeOn(Schedulers.io()).map {
            // The flag is true only when getBalance returns a positive number: for example, 1
            // gives (item, true) and 0 gives (item, false).
            Pair(item, it > 0)
        }
    }

    fun getFirst(): Maybe<Profile> {
        // An empty list is filtered out, so the Maybe completes without a value instead of failing
        // on index 0.
        return fetchProfiles().filter { list ->
            list.isNotEmpty()
        }.map { it[0] }
    }

    // Stores the new status on the first saved profile; emits false when none is saved.
    fun verificationStatusUpdate(verificationStatus: String): Maybe<Boolean> {
        return Maybe.fromCallable {
            val profiles = profileDao.getProfiles().toProfiles().toList()
            return@fromCallable if (profiles.isNotEmpty()) {
                val profile = profiles[0]
                // The status is set on the loaded copy and written back. The true result reports
                // only that a profile existed, not what getBalance returned.
                profile.verificationStatus = verificationStatus
                profileDao.getBalance(profile.toProfileEntity())
                return@fromCallable true
            } else {
                return@fromCallable false
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun fetchProfiles(): Maybe<List<Profile>> {
        return Maybe.fromCallable {
            profileDao.getProfiles().toProfiles().toList()
        }.subscribeOn(Schedulers.io())
    }

    companion object {
        fun create(): ProfileRepository {
            return ProfileRepository(DaoProvider())
        }
    }
}
