/*
 * Declares the Retrofit calls of the identity-verification flow: selfie video uploads, document
 * type, config, id, image and PDF submissions, and status, session and client-config reads. Most
 * methods return a Call<String> that the caller runs itself. fetchStatus and fetchClientConfig are
 * suspend functions that return the raw Response. The caller passes the token and SDK strings on
 * every call.
 */
package onboarding2

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The identity-verification server's endpoints, relative to the client's url. Every request
 * carries the user token ("Bearer <token>"); most also carry the SDK header. Bodies come back as
 * plain text (OnboardingClient) or as JSON (fetchStatus, fetchClientConfig).
 */
interface OnboardingService {

    @Multipart
    @POST("user/selfie/segment")
    fun uploadVideoSegment(
        @Header("Authorization") token: String,
        @Header(SDK_HEADER) sdk: String,
        @Part video: MultipartBody.Part,
        @Part("segment_order") segmentOrder: Int,
        @Part("segment_start") segmentStart: Int,
        @Part("segment_end") segmentEnd: Int
    ): Call<String>

    /**
     * The whole selfie video in one part, unlike the segments sent by uploadVideoSegment.
     */
    @Multipart
    @POST("user/selfie")
    fun uploadVideo(
        @Header("Authorization") token: String,
        @Header(SDK_HEADER) sdk: String,
        @Part video: MultipartBody.Part
    ): Call<String>

    /**
     * Same request shape as uploadVideo; only the path differs.
     */
    @Multipart
    @POST("user/selfie/clip")
    fun uploadVideoClip(
        @Header("Authorization") token: String,
        @Header(SDK_HEADER) sdk: String,
        @Part video: MultipartBody.Part
    ): Call<String>

    /**
     * Form-encoded and sent without the SDK header.
     */
    @FormUrlEncoded
    @POST("user/document/id")
    fun submitDocumentId(
        @Header("Authorization") token: String,
        @Field("document_id") documentId: String,
        @Field("side") side: String
    ): Call<String>

    /**
     * Same fields as submitDocumentType, plus the SDK header, posted to the config path.
     */
    @FormUrlEncoded
    @POST("user/document/config")
    fun submitDocumentConfig(
        @Header("Authorization") token: String,
        @Header(SDK_HEADER) sdk: String,
        @Field("type") type: String,
        @Field("issuing_country") issuingCountry: String
    ): Call<String>

    /**
     * Sends no SDK header, unlike submitDocumentConfig.
     */
    @FormUrlEncoded
    @POST("user/document/type")
    fun submitDocumentType(
        @Header("Authorization") token: String,
        @Field("type") type: String,
        @Field("issuing_country") issuingCountry: String
    ): Call<String>

    @GET("user/onboarding/status")
    fun fetchOnboardingStatus(
        @Header("Authorization") token: String,
        @Header(SDK_HEADER) sdk: String
    ): Call<String>

    @GET("user/profile/status")
    fun fetchProfileStatus(
        @Header("Authorization") token: String,
        @Header(SDK_HEADER) sdk: String
    ): Call<String>

    /**
     * The caller formats fields and bounding_box as text; auto_crop is sent through the converter
     * as a Boolean.
     */
    @Multipart
    @POST("user/document/image")
    fun submitDocumentImage(
        @Header("Authorization") token: String,
        @Header(SDK_HEADER) sdk: String,
        @Part image: MultipartBody.Part,
        @Part("side") side: String,
        @Part("document_id") documentId: String,
        @Part("auto_crop") autoCrop: Boolean,
        @Part("fields") fields: String,
        @Part("bounding_box") boundingBox: String
    ): Call<String>

    @Multipart
    @POST("user/document/pdf")
    fun uploadPdf(
        @Header("Authorization") token: String,
        @Header(SDK_HEADER) sdk: String,
        @Part pdf: MultipartBody.Part,
        @Part("track_id") trackId: String?
    ): Call<String>

    /**
     * As a suspend call returning Response, a non-2xx status comes back as a value, so callers
     * check isSuccessful. Network failures still throw.
     */
    @GET("user/status")
    suspend fun fetchStatus(
        @Header("Authorization") token: String,
        @Header(SDK_HEADER) sdk: String
    ): Response<Any>

    @GET("user/client/config")
    suspend fun fetchClientConfig(
        @Header("Authorization") token: String,
        @Header(SDK_HEADER) sdk: String
    ): Response<Any>

    /** The current selfie session, with the challenge the user is asked to do. */
    @GET("user/session")
    fun fetchSessionStatus(
        @Header("Authorization") token: String,
        @Header(SDK_HEADER) sdk: String
    ): Call<String>

    companion object {
        // Header name under which the sdk argument is sent.
        const val SDK_HEADER = "X-Sdk-Info"
    }
}
