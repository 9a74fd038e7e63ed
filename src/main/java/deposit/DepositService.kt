package deposit

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.credit_cards.FinishAdyenDepositRequest
import com.melletix.data.model.credit_cards.FinishAdyenDepositResponse
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.data.model.deposit.DalneTecResponse
import com.melletix.data.model.deposit.MethodsRequest
import com.melletix.data.model.deposit.MethodsResponse
import com.melletix.data.model.deposit.settings.DepositSettings
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2

/**
 * Every call goes through invokeApiCall and builds its service from getServiceClass(), so all
 * routes come from DepositApi.
 */
class DepositService(config: ApiConfig) : ApiService(config) {
    /**
     * The cast throws ClassCastException if the call yields anything other than
     * FinishAdyenDepositResponse. The other methods cast the same way.
     */
    fun finishAdyenDeposit2(request: FinishAdyenDepositRequest): j_2<FinishAdyenDepositResponse> {
        return invokeApiCall {
            // The service and default headers are built fresh on every call. Neither is cached.
            createService(getServiceClass()).finishAdyenDeposit(defaultHeaders(), request)
        }.map { response -> response as FinishAdyenDepositResponse }
    }

    fun getCydaNia(): j_2<DalneTecResponse> {
        return invokeApiCall {
            val maybe: j_2<a0_2<DalneTecResponse>> =
                createService(getServiceClass()).getDalneTec(defaultHeaders())

            // Only this call unwraps the a0_2 value itself, with body(), before the cast.
            maybe.map { response: a0_2<DalneTecResponse> ->
                response.body()
            }
        }.map { response -> response as DalneTecResponse }
    }

    fun getDepositSettings2(): j_2<DepositSettings> {
        return invokeApiCall {
            createService(getServiceClass()).getDepositSettings(defaultHeaders())
        }.map { response -> response as DepositSettings }
    }

    fun getMethods(request: MethodsRequest): j_2<MethodsResponse> {
        return invokeApiCall {
            createService(getServiceClass()).getMethods(defaultHeaders(), request)
        }.map { response -> response as MethodsResponse }
    }

    fun updateCydaNia(request: DalneTecRequest): j_2<DalneTecResponse> {
        return invokeApiCall {
            createService(getServiceClass()).updateDalneTec(defaultHeaders(), request)
        }.map { response -> response as DalneTecResponse }
    }

    override fun getServiceClass(): Class<DepositApi> {
        return DepositApi::class.java
    }

    companion object {
        /**
         * Uses the shared ApiConfig instance.
         */
        fun create(): DepositService {
            return DepositService(ApiConfig.getInstance())
        }
    }
}
