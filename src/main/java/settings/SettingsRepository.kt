/*
 * Serves the app's settings data, such as version check, constants, income thresholds, payment
 * limit, rating and filters, through one client. It holds no state besides that client, so nothing
 * is cached between calls and each result reflects only what the client returns.
 */
package settings

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.profile_settings.ExpectedIncome
import com.melletix.data.model.settings.CheckVersionResponse
import com.melletix.data.model.settings.Constants
import com.melletix.data.model.settings.RateRequest
import com.melletix.data.model.settings.ScheduledPaymentLimit
import com.melletix.data.model.settings.SettingsResponse
import com.melletix.data.model.settings.TransactionFiltersResponse
import io.reactivex.Maybe
import app.settings.api.SettingsApiClient

/**
 * Each method forwards straight to SettingsApiClient and returns its Maybe result without changing
 * it.
 */
class SettingsRepository(private val settingsApi: SettingsApiClient) {

    companion object {
        /**
         * This is a getter, so each access builds a new repository around
         * SettingsApiClient.create().
         */
        val instance get() = SettingsRepository(SettingsApiClient.create())
    }

    /**
     * Expected incomes are read from the client's annualIncomeThresholds call, so the repository
     * name differs from the endpoint name.
     */
    fun getExpectedIncomes():Maybe<List<ExpectedIncome>>{
        return settingsApi.annualIncomeThresholds()
    }

    fun getCheckVersion():Maybe<CheckVersionResponse>{
        return settingsApi.checkAppVersion()
    }

    fun getConstants():Maybe<Constants>{
        return settingsApi.constants()
    }

    /**
     * The one method here that takes caller data; the request passes through unchanged and success
     * carries an EmptyResponse.
     */
    fun rate(request: RateRequest):Maybe<EmptyResponse>{
        return settingsApi.rate(request)
    }

    fun getScheduledPaymentLimit():Maybe<ScheduledPaymentLimit>{
        return settingsApi.scheduledPaymentLimit()
    }

    fun getSettings():Maybe<SettingsResponse>{
        return settingsApi.settings()
    }

    /**
     * Transaction filters come from the client's transactionTypes call, again under a different
     * name.
     */
    fun getTransactionFilters():Maybe<TransactionFiltersResponse>{
        return settingsApi.transactionTypes()
    }

}
