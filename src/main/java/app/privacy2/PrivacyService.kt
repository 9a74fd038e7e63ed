/*
 * Retrofit interface for the v17 privacy endpoints. Each call takes a caller-supplied header map
 * and returns the full Response wrapped in a Single.
 */
package app.privacy2

import com.melletix.data.model.privacy.Privacy
import io.reactivex.Single
import retrofit2.http.PUT
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface PrivacyService {
    /**
     * JvmSuppressWildcards keeps the map value type as plain String in the generated signature.
     */
    @PUT("v17/transactions/privacy")
    fun updateTransactionsPrivacy(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body request: Privacy
    ): Single<Response<ResponseBody>>

    /**
     * Only this GET parses a Privacy body, while both PUTs return the raw ResponseBody.
     */
    @GET("v17/profile/privacy")
    fun getProfilePrivacy(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): Single<Response<Privacy>>

    @PUT("v17/profile/privacy")
    fun updateProfilePrivacy(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body request: Privacy
    ): Single<Response<ResponseBody>>
}
