/*
 * Declares the Retrofit endpoints for settings, income thresholds, transaction types, recurring
 * payment limits, app rating, constants and app version checks. Each call returns a Maybe that
 * wraps the raw Retrofit Response, so the caller can inspect the status and the body. All
 * endpoints but one take a header map supplied per call.
 */
package app.settings.api

import com.melletix.data.model.profile_settings.ExpectedIncome
import com.melletix.data.model.settings.CheckVersionResponse
import com.melletix.data.model.settings.Constants
import com.melletix.data.model.settings.RateRequest
import com.melletix.data.model.settings.ScheduledPaymentLimit
import com.melletix.data.model.settings.SettingsResponse
import com.melletix.data.model.settings.TransactionFiltersResponse
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import okhttp3.ResponseBody

interface SettingsApi {

    @GET("v17/settings/all")
    fun fetchAllSettings(
        @HeaderMap
        params: Map<String, String>
    ): Maybe<Response<SettingsResponse>>

    @GET("v17/settings/annual_income_thresholds")
    fun fetchAnnualIncomeThresholds(
        @HeaderMap
        params: Map<String, String>
    ): Maybe<Response<List<ExpectedIncome>>>

    @GET("v17/settings/transaction_types")
    fun fetchTransactionTypes(
        @HeaderMap
        params: Map<String, String>
    ): Maybe<Response<TransactionFiltersResponse>>

    /**
     * Takes no header map, so no per-call headers are passed for this request.
     */
    @GET("v17/settings/recurring_payments")
    fun fetchScheduledPaymentLimit(
    ): Maybe<Response<ScheduledPaymentLimit>>

    /**
     * The only POST here: it sends the rating request as the body and returns the raw response
     * body without parsing it into a model.
     */
    @POST("v17/rateapp")
    fun rateApp(
        @HeaderMap
        params: Map<String, String>,
        @Body
        rateRequest: RateRequest
    ): Maybe<Response<ResponseBody>>

    @GET("v17/settings/constants")
    fun fetchConstants(
        @HeaderMap
        params: Map<String, String>
    ): Maybe<Response<Constants>>

    @GET("v17/check_app_version")
    fun checkAppVersion(
        @HeaderMap
        params: Map<String, String>
    ): Maybe<Response<CheckVersionResponse>>

}
