package app.translation

import app.network.adapter.NoAuthHeaders
import com.melletix.data.model.strings.StringsUpdatedResponse
import fy.j_2
import g40.a0_2
import k40.f_2
import k40.s_2
import k40.t_2
import k40.w_2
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
