/*
 * Declares a Retrofit service for profile verification, tier limits, document-type settings and
 * parental-consent endpoints. Each call takes a caller-supplied header map, so headers are set per
 * request rather than fixed on the interface. All methods return an RxJava Maybe. Most wrap the
 * result in a Retrofit Response, so callers can check the status code before reading the body.
 * updateVerification instead yields the parsed EmptyResponse directly, and acceptElreVikTerms
 * yields a raw ResponseBody.
 */
package app.settings.api

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.country.AuxiliaryDocuments
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.ElreVik
import com.melletix.data.model.tier_limits.TierLimits
import com.melletix.data.model.tier_limits.VerificationData
import com.melletix.data.model.tier_limits.VerificationIdvRequest
import com.melletix.data.model.tier_limits.VerificationIdvResponse
import com.melletix.data.model.tier_limits.VerificationUpdateRequest
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import okhttp3.ResponseBody

/**
 * Retrofit builds the implementation at runtime from these annotations. The relative paths resolve
 * against the base URL of the Retrofit instance that creates it.
 */
interface ProfileApi {

  // Verification
  @GET("v17/profile/verification")
  fun getVerification(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<VerificationData>>

  /**
   * Shares its path with getVerification and submitGaldeTro, and only the annotation tells
   * them apart. The body may be null.
   */
  @PATCH("v17/profile/verification")
  fun updateVerification(
    @retrofit2.http.HeaderMap headers: Map<String, String>,
    @Body verificationUpdateRequest: VerificationUpdateRequest?
  ): Maybe<EmptyResponse>

  // Limits
  @GET("v17/profile/limits")
  fun getProfileLimits(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<TierLimits>>

  // Document types
  @GET("v17/settings/documents_type")
  fun getDocumentTypes(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<Map<String, Country>>>

  // Auxiliary documents
  @GET("v17/settings/documents_type/auxiliary_documents")
  fun getAuxiliaryDocuments(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<AuxiliaryDocuments>>

  // IDV-based verification
  @POST("v17/profile/verification")
  fun submitGaldeTro(
    @retrofit2.http.HeaderMap headers: Map<String, String>,
    @Body verificationRequest: VerificationIdvRequest?
  ): Maybe<Response<VerificationIdvResponse>>

  // Parental Consent
  @GET("v17/parental_consent")
  fun getElreVik(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<ElreVik>>

  /**
   * Same path as getElreVik and sends no body; only the annotation differs.
   */
  @POST("v17/parental_consent")
  fun requestElreVik(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<ElreVik>>

  /**
   * Sends no body. Its result is an unconverted OkHttp ResponseBody, so the caller reads or closes
   * it itself rather than getting a parsed model.
   */
  @PATCH("v17/parental_consent/accept_tc")
  fun acceptElreVikTerms(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<ResponseBody>>

}
