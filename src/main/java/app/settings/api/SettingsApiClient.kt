/*
 * Wraps the settings endpoints in calls that build a service from the API interface, attach the
 * default headers and run through the inherited invokeApiCall. Each call then casts the untyped
 * result to that endpoint's model. Most reads pass false to invokeApiCall. The recurring payment
 * limit and rating calls omit the flag, so they use the base class default.
 */
package app.settings.api

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.profile_settings.ExpectedIncome
import com.melletix.data.model.settings.CheckVersionResponse
import com.melletix.data.model.settings.Constants
import com.melletix.data.model.settings.RateRequest
import com.melletix.data.model.settings.ScheduledPaymentLimit
import com.melletix.data.model.settings.SettingsResponse
import com.melletix.data.model.settings.TransactionFiltersResponse
import io.reactivex.Maybe

class SettingsApiClient private constructor(config: ApiConfig) : ApiService(config) {
  override val apiClass: Class<SettingsApi> = SettingsApi::class.java
  fun settings(): Maybe<SettingsResponse> = invokeApiCall(false) {
    // A new service is created on every call rather than kept in a field.
    val api = createService(apiClass)
    api.fetchAllSettings(defaultHeaders())
  }.map { it as SettingsResponse }

  fun annualIncomeThresholds(): Maybe<List<ExpectedIncome>> = invokeApiCall(false) {
    val api = createService(apiClass)
    api.fetchAnnualIncomeThresholds(defaultHeaders())
  }.map { it as List<ExpectedIncome> }

  fun transactionTypes(): Maybe<TransactionFiltersResponse> = invokeApiCall(false) {
    val api = createService(apiClass)
    api.fetchTransactionTypes(defaultHeaders())
  }.map { it as TransactionFiltersResponse }

  fun scheduledPaymentLimit(): Maybe<ScheduledPaymentLimit> = invokeApiCall {
    val api = createService(apiClass)
    api.fetchScheduledPaymentLimit()
  }.map { it as ScheduledPaymentLimit }

  /**
   * The response body is dropped and replaced with a new EmptyResponse, so subscribers learn only
   * that the call succeeded.
   */
  fun rate(request: RateRequest): Maybe<EmptyResponse> = invokeApiCall {
    val api = createService(apiClass)
    api.rateApp(defaultHeaders(), request)
  }.map { EmptyResponse() }

  fun constants(): Maybe<Constants> = invokeApiCall(false) {
    val api = createService(apiClass)
    api.fetchConstants(defaultHeaders())
  }.map { it as Constants }

  fun checkAppVersion(): Maybe<CheckVersionResponse> = invokeApiCall(false) {
    val api = createService(apiClass)
    api.checkAppVersion(defaultHeaders())
  }.map { it as CheckVersionResponse }

  /**
   * The constructor is private, so instances are built only through create, which supplies a new
   * ApiConfig.
   */
  companion object FACTORY {
    fun create(): SettingsApiClient {
      return SettingsApiClient(ApiConfig.create())
    }
  }
}
