/*
 * Declares the Retrofit endpoints for profile, PIN, OCR provider and push registration calls, all
 * under the v17 path prefix. Every method takes its request headers as a map from the caller. Each
 * returns a Maybe wrapping the raw Retrofit Response, so status codes and error bodies stay
 * visible to the caller. Endpoints with no typed result are read as an untyped ResponseBody.
 */
package app.profile

import com.melletix.data.model.pin.PinInfo
import com.melletix.data.model.pin.ResetPinRequest
import com.melletix.data.model.pin.ResetPinStartResponse
import com.melletix.data.model.profile.OcrTokenResponse
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.profile.ProfileRequest
import com.melletix.data.model.settings.PushNotificationsRegisterRequest
import com.melletix.data.model.settings.PushNotificationsRegisterResponse
import com.melletix.data.model.tier_limits.OcrReport
import io.reactivex.Maybe
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ProfileApi {
    /**
     * PUT with headers only and no body; the response body is left unparsed.
     */
    @PUT("v17/profile/accept_terms")
    fun acceptTerms(@HeaderMap headers: Map<String, String>): Maybe<Response<ResponseBody>>

    /**
     * Sends no pin parameter or body, so whatever the server checks has to travel in the headers
     * map.
     */
    @GET("v17/profile/pin/check")
    fun checkPin(@HeaderMap headers: Map<String, String>): Maybe<Response<ResponseBody>>

    @GET("v17/profile/flags")
    fun fetchFeatureFlags(@HeaderMap headers: Map<String, String>): Maybe<Response<List<String>>>

    /**
     * Because encoded is true, Retrofit puts selectedDocuments into the URL as given without
     * percent-encoding it, so the caller must pass text that is already valid in a query string.
     */
    @GET("v17/profile/ocr_provider_report")
    fun fetchOcrReport(
        @HeaderMap headers: Map<String, String>,
        @Query(value = "selected_documents", encoded = true) selectedDocuments: String,
    ): Maybe<Response<OcrReport>>

    @GET("v17/profile/ocr_provider_token")
    fun fetchOcrToken(@HeaderMap headers: Map<String, String>): Maybe<Response<OcrTokenResponse>>

    @GET("v17/profile/pin")
    fun fetchPinInfo(@HeaderMap headers: Map<String, String>): Maybe<Response<PinInfo>>

    @GET("v17/profile")
    fun fetchProfile(@HeaderMap headers: Map<String, String>): Maybe<Response<Profile>>

    /**
     * The body parameter is nullable here and in validatePinReset, and both steps use the same
     * ResetPinRequest type.
     */
    @POST("v17/profile/pin/reset/finish")
    fun finishPinReset(
        @HeaderMap headers: Map<String, String>,
        @Body request: ResetPinRequest?,
    ): Maybe<Response<ResponseBody>>

    @PUT("v17/registration_id")
    fun registerPushToken(
        @HeaderMap headers: Map<String, String>,
        @Body request: PushNotificationsRegisterRequest,
    ): Maybe<Response<PushNotificationsRegisterResponse>>

    @GET("v17/profile/pin/reset/start")
    fun startPinReset(@HeaderMap headers: Map<String, String>): Maybe<Response<ResetPinStartResponse>>

    @POST("v17/profile/pin/reset/validate")
    fun validatePinReset(
        @HeaderMap headers: Map<String, String>,
        @Body request: ResetPinRequest?,
    ): Maybe<Response<ResponseBody>>

    /**
     * Posts the same PinInfo type that fetchPinInfo returns, on the same path.
     */
    @POST("v17/profile/pin")
    fun updatePin(
        @HeaderMap headers: Map<String, String>,
        @Body request: PinInfo,
    ): Maybe<Response<ResponseBody>>

    /**
     * POST on the path that fetchProfile reads with GET; the server's answer is parsed as a full
     * Profile.
     */
    @POST("v17/profile")
    fun updateProfile(
        @HeaderMap headers: Map<String, String>,
        @Body request: ProfileRequest,
    ): Maybe<Response<Profile>>
}
