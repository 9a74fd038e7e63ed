/*
 * Wraps the verification, tier limit, document type and ElreVik endpoints of ProfileApi, building
 * each call the same way. It creates a service, sends the default headers through the inherited
 * invokeApiCall, then casts or replaces the result. The document type and auxiliary document
 * lookups pass false to invokeApiCall, while the other calls use its default. Calls that only
 * confirm an action map any result to a new EmptyResponse.
 */
package app.settings.api

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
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

class VerificationApiClient private constructor(config: ApiConfig) : ApiService(config) {
  /**
   * Uses ProfileApi as its service interface, so all these calls go through that interface's
   * endpoints.
   */
  override val apiClass: Class<ProfileApi> = ProfileApi::class.java
  fun getVerificationInfo(): Maybe<VerificationData> = invokeApiCall {
    val api = createService(apiClass)
    api.getVerification(defaultHeaders())
  }.map { response -> response as VerificationData }

  fun setVerificationInfo(request: VerificationIdvRequest): Maybe<VerificationIdvResponse> {
    return invokeApiCall {
      val api = createService(apiClass)
      // Returns the server's typed response, unlike updateVerificationInfo, whose result is
      // replaced by an EmptyResponse.
      api.submitGaldeTro(defaultHeaders(), request)
    }.map { response -> response as VerificationIdvResponse }
  }

  fun updateVerificationInfo(request: VerificationUpdateRequest): Maybe<EmptyResponse> {
    return invokeApiCall {
      val api = createService(apiClass)
      api.updateVerification(defaultHeaders(), request)
    }.map { EmptyResponse() }
  }

  fun tierLimits(): Maybe<TierLimits> = invokeApiCall {
    val api = createService(apiClass)
    api.getProfileLimits(defaultHeaders())
  }.map { response -> response as TierLimits }

  fun ocrDocumentTypes(): Maybe<Map<String, Country>> = invokeApiCall(false) {
    val api = createService(apiClass)
    // The cast to a map of String to Country does not check keys or values at runtime.
    api.getDocumentTypes(defaultHeaders())
  }.map { response -> response as Map<String, Country> }

  fun auxiliaryDocuments(): Maybe<AuxiliaryDocuments> {
    return invokeApiCall(false) {
      val api = createService(apiClass)
      api.getAuxiliaryDocuments(defaultHeaders())
    }.map { response ->
      response as AuxiliaryDocuments
    }
  }

  fun acceptElreVik(): Maybe<EmptyResponse> {
    return invokeApiCall {
      val api = createService(apiClass)
      api.acceptElreVikTerms(defaultHeaders())
    }.map { EmptyResponse() }
  }

  /**
   * This call and createElreVik both yield an ElreVik, through getElreVik and requestElreVik
   * respectively.
   */
  fun elreVik(): Maybe<ElreVik> {
    return invokeApiCall {
      val api = createService(apiClass)
      api.getElreVik(defaultHeaders())
    }.map { response -> response as ElreVik }
  }

  fun createElreVik(): Maybe<ElreVik> {
    return invokeApiCall {
      val api = createService(apiClass)
      api.requestElreVik(defaultHeaders())
    }.map { response -> response as ElreVik }
  }

  /**
   * Because the constructor is private, create is the only way to get an instance, and each
   * instance gets a new ApiConfig.
   */
  companion object FACTORY {
    fun create(): VerificationApiClient {
      return VerificationApiClient(ApiConfig.create())
    }
  }
}
