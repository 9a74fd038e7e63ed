/*
 * Declares two translation endpoints, both tagged NoAuthHeaders: one checks whether a language's
 * strings changed since a given time, and the other streams that language's full Android string
 * set.
 */
package app.translation

import app.network.adapter.NoAuthHeaders
import com.melletix.data.model.strings.StringsUpdatedResponse
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import okhttp3.ResponseBody

interface TranslationApi {

    @GET("v17/translation/{language}/updated")
    @NoAuthHeaders
    fun getStringsUpdated(@Path("language") languageCode: String,
                          @Query("last_update") lastUpdated: String): Maybe<Response<StringsUpdatedResponse>>

    @GET("v17/translation/{language}/android")
    @NoAuthHeaders
    @Streaming
    fun getAndroidTranslations(@Path("language") languageCode: String): Maybe<Response<ResponseBody>>
}
