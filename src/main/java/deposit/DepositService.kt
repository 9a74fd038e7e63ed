/*
 * Wraps each DepositApi route as a call that sends the default headers and yields a typed result
 * as a Maybe. Some names differ from the routes they call: getCydaNia and updateCydaNia use the
 * auto top-up routes, and two methods carry a "2" suffix. Match the methods to the routes by the
 * call each one makes, not by name.
 */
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
import io.reactivex.Maybe
import retrofit2.Response

/**
 * Every call goes through invokeApiCall and builds its service from apiClass, so all
 * routes come from DepositApi.
 */
class DepositService(config: ApiConfig) : ApiService(config) {
    fun finishAdyenDeposit2(request: FinishAdyenDepositRequest): Maybe<FinishAdyenDepositResponse> {
        return invokeApiCall {
            // The headers are built by defaultHeaders() inside the lambda, so they are read when
            // invokeApiCall runs the call.
            createService(apiClass).finishAdyenDeposit(defaultHeaders(), request)
        }.map { response -> response as FinishAdyenDepositResponse }
    }

    fun getCydaNia(): Maybe<DalneTecResponse> {
        return invokeApiCall {
            // This GET reads the auto top-up setting; updateCydaNia below posts to the same path.
            createService(apiClass).getDalneTec(defaultHeaders())
        }.map { response -> response as DalneTecResponse }
    }

    fun getDepositSettings2(): Maybe<DepositSettings> {
        return invokeApiCall {
            createService(apiClass).getDepositSettings(defaultHeaders())
        }.map { response -> response as DepositSettings }
    }

    fun getMethods(request: MethodsRequest): Maybe<MethodsResponse> {
        return invokeApiCall {
            createService(apiClass).getMethods(defaultHeaders(), request)
        }.map { response -> response as MethodsResponse }
    }

    fun updateCydaNia(request: DalneTecRequest): Maybe<DalneTecResponse> {
        return invokeApiCall {
            createService(apiClass).updateDalneTec(defaultHeaders(), request)
        }.map { response -> response as DalneTecResponse }
    }

    /**
     * Every method here passes this class to createService.
     */
    override val apiClass: Class<DepositApi> get() {
        return DepositApi::class.java
    }

    companion object {
        fun create(): DepositService {
            return DepositService(ApiConfig.create())
        }
    }
}
