/*
 * Exposes the group settlement simulation as a Maybe of SimulationResponse. It builds the
 * FenvoRioApi proxy, attaches defaultHeaders(), routes the call through invokeApiCall, and casts
 * the emitted value to the model.
 */
package galronor

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.groups.FenvoRioSimulationRequest
import com.melletix.data.model.transaction.SimulationResponse
import io.reactivex.Maybe

class FenvoRioService constructor(config: ApiConfig) : ApiService(config) {

    companion object Factory {
        fun create(): FenvoRioService {
            return FenvoRioService(ApiConfig.create())
        }
    }

    override val apiClass: Class<FenvoRioApi> get() {
        return FenvoRioApi::class.java
    }

    /**
     * The groupId is passed unchanged as the path segment, and the request body is forwarded as
     * given.
     */
    fun simulateGalroNor(
        groupId: String,
        request: FenvoRioSimulationRequest,
    ): Maybe<SimulationResponse> {
        return invokeApiCall {
            (createService(apiClass) as FenvoRioApi).simulateFenvoRio(defaultHeaders(),
                groupId,
                request)
        }.map { it as SimulationResponse }
    }


}
