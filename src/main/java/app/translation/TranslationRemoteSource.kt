package app.translation

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.strings.StringsUpdatedResponse
import io.reactivex.Maybe
import java.io.InputStream
import okhttp3.ResponseBody

/**
 * Wraps TranslationApi on top of ApiService, which builds the Retrofit proxy from apiClass and
 * runs each call through invokeApiCall.
 */
class TranslationRemoteSource(clientConfig: ApiConfig) : ApiService(clientConfig) {

    companion object {
        fun create(): TranslationRemoteSource = TranslationRemoteSource(ApiConfig.create())
    }

    override val apiClass = TranslationApi::class.java

    /**
     * Each emitted value is cast to ResponseBody and exposed as an InputStream over its source; a
     * wrong type makes the Maybe fail with ClassCastException, and the caller must close the
     * stream.
     */
    fun retrieveRemoteString(languageCode: String): Maybe<InputStream> {
        return invokeApiCall(false, {
            (createService(apiClass) as TranslationApi).getAndroidTranslations(languageCode)
        })
            .map { it as ResponseBody }
            .map { it.source().inputStream() }
    }

    /**
     * Casts whatever invokeApiCall emits to StringsUpdatedResponse, passing lastUpdated through
     * unchanged as the last_update query.
     */
    fun getLocaleNeedsUpdate(languageCode: String, lastUpdated: String): Maybe<StringsUpdatedResponse> {
        return invokeApiCall(
            false,
            {
                (createService(apiClass) as TranslationApi).getStringsUpdated(languageCode, lastUpdated)
            }
        ).map { it as StringsUpdatedResponse }
    }
}
