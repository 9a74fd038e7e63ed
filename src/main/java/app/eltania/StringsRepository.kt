package app.eltania

import app.preferences.AppPreferences
import io.reactivex.Maybe as j_2
import io.reactivex.Single as u_2
import java.io.File
import java.io.InputStream

class StringsRepository(
    private val remote: StringsRemoteRepository,
    private val local: EltaNia
) {

    // Refresh when there is no cache, no recorded update time, or the server reports newer strings;
    // a failed check also forces a refresh.
    private fun needsToUpdate(fileDirectory: File, languageCode: String): u_2<Boolean> {
        return local.checkCacheExists(fileDirectory, languageCode)
            .l { fileExists ->
                if (fileExists) {
                    val updateTime = local.getStringsUpdatedTime(languageCode)

                    // An update time that fails this check forces a refresh without asking the
                    // server.
                    if (!updateTime.isBlank()) {
                        return@l remote.fetchUpdateStatus(languageCode, updateTime)
                            .t { u_2.q(it.mustUpdate) }
                            .v { true }

                    } else return@l u_2.q(true)
                } else return@l u_2.q(true)
            }
    }

    private fun fetchRemoteStrings(languageCode: String): j_2<InputStream> {
        return remote.fetchStrings(languageCode)
    }

    /**
     * Returns strings for languageCode, refreshing the cache file in fileDirectory first when
     * needed.
     */
    fun retrieveStrings(fileDirectory: File, languageCode: String): u_2<InputStream> {
        return needsToUpdate(fileDirectory, languageCode)
            .l { needsToUpdate ->
                if (needsToUpdate) {
                    // The downloaded stream goes to saveStrings, and the returned value comes from
                    // loadCachedStrings, the cached file.
                    return@l fetchRemoteStrings(languageCode)
                        .r { local.saveStrings(fileDirectory, languageCode, it) }
                        .e(loadCachedStrings(fileDirectory, languageCode))
                } else {
                    // The cache is current, so no network call is made.
                    return@l loadCachedStrings(fileDirectory, languageCode)
                }
            }
    }

    fun loadCachedStrings(fileDirectory: File, languageCode: String): u_2<InputStream> {
        return local.readCachedStrings(fileDirectory, languageCode)
    }

    companion object {
        fun create(): StringsRepository {
            val remote = StringsRemoteRepository.create()
            val local = EltaNia.create(AppPreferences.getInstance())

            return StringsRepository(remote, local)
        }
    }
}
