/*
 * Fetches the locale's strings from the remote store, falls back to the cached copy on error, and
 * installs the result through StringsInstaller. replaceString's Completable swallows all errors.
 */
package app.strings

import app.bootstrap.CountryResolver
import app.bootstrap.AppHolder
import app.eltania.StringsRepository as RemoteStringsDataStore
import io.reactivex.Completable
import java.io.File
import java.io.InputStream
import java.util.Locale

class StringsRepository(
    private val remoteStringsDataStore: RemoteStringsDataStore,
    private val directory: File,
    private val locale: Locale
) {

    private fun installStream(stream: InputStream) {
        StringsInstaller.install(locale, stream)
    }

    fun replaceString(): Completable {
        val stream = remoteStringsDataStore.retrieveStrings(directory, locale.language)
        // The cached source is subscribed to only if the remote one signals an error.
        val cached = remoteStringsDataStore.loadCachedStrings(directory, locale.language)
        return stream
                .onErrorResumeNext(cached)
                .doOnSuccess { s -> installStream(s) }
                .ignoreElement()
                .onErrorComplete()
    }

    companion object {
        /**
         * Uses the application's cache directory and its resolved locale.
         */
        fun create(): StringsRepository {
            val store = RemoteStringsDataStore.create()
            val directory = AppHolder.application.cacheDir
            val locale = CountryResolver.getLocale(AppHolder.application)
            return StringsRepository(store, directory, locale)
        }
    }
}
