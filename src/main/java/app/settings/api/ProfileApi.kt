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
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.PATCH as n_2
import retrofit2.http.POST as o_2
import okhttp3.ResponseBody

/**
 * Each call takes its header map as an argument, so callers must pass every header the request
 * needs each time.
 */
interface ProfileApi {

  // Verification
  @f_2("v17/profile/verification")
  fun getVerification(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<VerificationData>>

  /**
   * Shares its path with getVerification and submitGaldeTro, and only the annotation tells
   * them apart. The body may be null.
   */
  @n_2("v17/profile/verification")
  fun updateVerification(
    @retrofit2.http.HeaderMap headers: Map<String, String>,
    @a_2 verificationUpdateRequest: VerificationUpdateRequest?
  ): j_2<EmptyResponse>

  // Limits
  @f_2("v17/profile/limits")
  fun getProfileLimits(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<TierLimits>>

  // Document types
  @f_2("v17/settings/documents_type")
  fun getDocumentTypes(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<Map<String, Country>>>

  // Auxiliary documents
  @f_2("v17/settings/documents_type/auxiliary_documents")
  fun getAuxiliaryDocuments(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<AuxiliaryDocuments>>

  // IDV-based verification
  @o_2("v17/profile/verification")
  fun submitGaldeTro(
    @retrofit2.http.HeaderMap headers: Map<String, String>,
    @a_2 verificationRequest: VerificationIdvRequest?
  ): j_2<a0_2<VerificationIdvResponse>>

  // Parental Consent
  @f_2("v17/parental_consent")
  fun getElreVik(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<ElreVik>>

  /**
   * Same path as getElreVik and sends no body; only the annotation differs.
   */
  @o_2("v17/parental_consent")
  fun requestElreVik(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<ElreVik>>

  /**
   * The reply is kept as a raw ResponseBody, so no model is parsed from it.
   */
  @n_2("v17/parental_consent/accept_tc")
  fun acceptElreVikTerms(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<ResponseBody>>

}
