package settings

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.profile_settings.ExpectedIncome
import com.melletix.data.model.settings.CheckVersionResponse
import com.melletix.data.model.settings.Constants
import com.melletix.data.model.settings.RateRequest
import com.melletix.data.model.settings.ScheduledPaymentLimit
import com.melletix.data.model.settings.SettingsResponse
import com.melletix.data.model.settings.TransactionFiltersResponse
import io.reactivex.Maybe as j_2
import app.settings.api.SettingsApiClient

/**
 * Each method forwards straight to SettingsApiClient and returns its j_2 result without changing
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

    fun getExpectedIncomes():j_2<List<ExpectedIncome>>{
        return settingsApi.annualIncomeThresholds()
    }

    fun getCheckVersion():j_2<CheckVersionResponse>{
        return settingsApi.checkAppVersion()
    }

    fun getConstants():j_2<Constants>{
        return settingsApi.constants()
    }

    fun rate(request: RateRequest):j_2<EmptyResponse>{
        return settingsApi.rate(request)
    }

    fun getScheduledPaymentLimit():j_2<ScheduledPaymentLimit>{
        return settingsApi.scheduledPaymentLimit()
    }

    fun getSettings():j_2<SettingsResponse>{
        return settingsApi.settings()
    }

    fun getTransactionFilters():j_2<TransactionFiltersResponse>{
        return settingsApi.transactionTypes()
    }

}
