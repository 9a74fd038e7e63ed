package app.translation

import app.network.adapter.NoAuthHeaders
import com.melletix.data.model.strings.StringsUpdatedResponse
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2
import retrofit2.http.Streaming as w_2
import okhttp3.ResponseBody

/**
 * Both calls fill the {language} path segment from languageCode.
 */
interface TranslationApi {

    /**
     * last_update goes as a plain query string; its format is not checked here.
     */
    @f_2("v17/translation/{language}/updated")
    @NoAuthHeaders
    fun getStringsUpdated(@s_2("language") languageCode: String,
                          @t_2("last_update") lastUpdated: String): j_2<a0_2<StringsUpdatedResponse>>

    @f_2("v17/translation/{language}/android")
    @NoAuthHeaders
    @w_2
    fun getAndroidTranslations(@s_2("language") languageCode: String): j_2<a0_2<ResponseBody>>
}
