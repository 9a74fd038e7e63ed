/*
 * Serves profile settings from a file cache that holds a list, and from a remote repository. The
 * merged stream emits the cached value first and then the remote one. Remote reads and updates
 * both go through cacheWith with the same cache.
 */
package profilesettings

import com.melletix.data.model.profile_settings.ProfileSettings
import io.reactivex.Flowable
import io.reactivex.Maybe
import localcache.cacheWith
import storage.cache.FileCache
import storage.cache.FileCacheFactory

class ProfileSettingsRepository constructor(
    private val localRepository: FileCache<ArrayList<ProfileSettings>>,
    private val remoteRepository: app.profile5.ProfileSettingsRepository,
) {

    private fun getLocal(): Maybe<ProfileSettings> {
        // The default is a one-element list, so first() has something to return. A loaded empty
        // list would make first() throw and error the Maybe.
        return localRepository.loadOrDefault(arrayListOf(ProfileSettings())).
        map { it.first() }

    }

    private fun getRemote(): Maybe<ProfileSettings> {
        return remoteRepository
            .getProfileSettings()
            .cacheWith(localRepository)
    }

    fun getMergedProfileSettings(): Flowable<ProfileSettings> {
        // concatWith subscribes to the remote only after the local Maybe ends, so the cached value
        // comes first. If the local read errors, the remote is never asked.
        return getLocal()
            .concatWith(getRemote())
    }

    fun updateProfileSettings(profileSettings: ProfileSettings): Maybe<ProfileSettings> {
        // The update goes to the remote first, and the cache only sees the settings the remote
        // sends back.
        return remoteRepository
            .updateProfileSettings(profileSettings)
            .cacheWith(localRepository)
    }

    companion object Factory {
        fun create(): ProfileSettingsRepository {
            return ProfileSettingsRepository(
                localRepository = FileCacheFactory.create(storageName = "profile_settings"),
                remoteRepository = app.profile5.ProfileSettingsRepository.create()
            )
        }
    }
}
