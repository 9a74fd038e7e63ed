/*
 * StringsRepository decides for each language whether to download fresh strings or use the cached
 * file, and always returns a stream opened on the cached file. needsToUpdate checks, in order,
 * that the file exists, that a timestamp was stored and what the server reports. retrieveStrings
 * then downloads and saves the strings when needed before reading the file, so callers get the
 * same source either way.
 */
package app.eltania

import app.preferences.AppPreferences
import io.reactivex.Maybe
import io.reactivex.Single
import java.io.File
import java.io.InputStream

class StringsRepository(
    private val remote: StringsRemoteRepository,
    private val local: EltaNia
) {

    // Refresh when there is no cache, no recorded update time, or the server reports newer strings;
    // a failed check also forces a refresh.
    private fun needsToUpdate(fileDirectory: File, languageCode: String): Single<Boolean> {
        return local.checkCacheExists(fileDirectory, languageCode)
            .flatMap { fileExists ->
                if (fileExists) {
                    val updateTime = local.getStringsUpdatedTime(languageCode)

                    if (!updateTime.isBlank()) {
                        // An empty Maybe becomes a NoSuchElementException in flatMapSingle, and
                        // onErrorReturn turns that, or any network error, into true.
                        return@flatMap remote.fetchUpdateStatus(languageCode, updateTime)
                            .flatMapSingle { Single.just(it.mustUpdate) }
                            .onErrorReturn { true }

                    } else return@flatMap Single.just(true)
                } else return@flatMap Single.just(true)
            }
    }

    private fun fetchRemoteStrings(languageCode: String): Maybe<InputStream> {
        return remote.fetchStrings(languageCode)
    }

    fun retrieveStrings(fileDirectory: File, languageCode: String): Single<InputStream> {
        return needsToUpdate(fileDirectory, languageCode)
            .flatMap { needsToUpdate ->
                if (needsToUpdate) {
                    // If the download finishes empty, nothing is saved and the existing cache is
                    // read, or FileNotFoundException is raised if there is none. A download error
                    // fails the whole Single without falling back to the cache.
                    return@flatMap fetchRemoteStrings(languageCode)
                        .flatMapCompletable { local.saveStrings(fileDirectory, languageCode, it) }
                        .andThen(loadCachedStrings(fileDirectory, languageCode))
                } else {
                    return@flatMap loadCachedStrings(fileDirectory, languageCode)
                }
            }
    }

    fun loadCachedStrings(fileDirectory: File, languageCode: String): Single<InputStream> {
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
