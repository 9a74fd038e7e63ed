/*
 * StringsRemoteRepository passes language requests directly to TranslationRemoteSource. Both calls
 * return a Maybe, so a request can finish with no value.
 */
package app.eltania

import app.translation.TranslationRemoteSource
import com.melletix.data.model.strings.StringsUpdatedResponse
import io.reactivex.Maybe
import java.io.InputStream

class StringsRemoteRepository constructor(private val api: TranslationRemoteSource) {

    /**
     * lastUpdated is the stored UTC timestamp string from EltaNia, sent unchanged.
     */
    fun fetchUpdateStatus(languageCode: String, lastUpdated: String): Maybe<StringsUpdatedResponse> {
        return api.getLocaleNeedsUpdate(languageCode, lastUpdated)
    }

    /**
     * StringsRepository hands the returned raw stream to EltaNia.saveStrings.
     */
    fun fetchStrings(languageCode: String): Maybe<InputStream> {
        return api.retrieveRemoteString(languageCode)
    }

    companion object {
        fun create(): StringsRemoteRepository {
            return StringsRemoteRepository(TranslationRemoteSource.create())
        }
    }
}
